package app;

import reactive.ValueSubject;

public final class StateHolder<T> {
   private final T initial;
   private T value;
   private final ValueSubject<T> stateFlow;

   public StateHolder(T initialValue) {
      this.initial = initialValue;
      this.value = initialValue;
      this.stateFlow = ValueSubject.create(initialValue);
   }

   public final void setValue(T newValue) {
      this.value = newValue;
      this.stateFlow.emit(newValue);
   }
}
