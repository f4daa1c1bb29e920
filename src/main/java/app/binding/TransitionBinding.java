/*
 * Wraps the transition layout, whose root has no child views bound by id, so bind only checks and
 * casts the root and getRoot returns it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zennenor.android.idismobileplus.R;

public final class TransitionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private TransitionBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  public static TransitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransitionBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout parameters from the
    // parent, while attachment is left to the addView call.
    View root = inflater.inflate(R.layout.layout_activity_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransitionBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and be stored, because casting null does
    // not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a ConstraintLayout.
    return new TransitionBinding((ConstraintLayout) rootView);
  }
}
