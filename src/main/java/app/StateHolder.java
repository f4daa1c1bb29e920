/*
 * Holds a value and copies each update into a MutableStateFlow, so the flow's collectors see what
 * setValue stored; the constructor seeds the field, the flow and initial with the same value.
 */
package app;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class StateHolder<T> {
   private final T initial;
   private T value;
   private final MutableStateFlow<T> stateFlow;

   public StateHolder(T initialValue) {
      this.initial = initialValue;
      this.value = initialValue;
      this.stateFlow = StateFlowKt.MutableStateFlow(initialValue);
   }

   public final void setValue(T newValue) {
      this.value = newValue;
      this.stateFlow.setValue(newValue);
   }
}
