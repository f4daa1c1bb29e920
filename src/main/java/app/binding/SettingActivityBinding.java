/*
 * Holds typed references to the settings layout: its root ConstraintLayout, a FrameLayout, and the
 * binding of the included top bar. inflate and inflateAttached create the views and hand the root
 * to bind. bind looks each required view up by id and throws a NullPointerException naming the
 * first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;

public final class SettingActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout settingFrameLayout;

  @NonNull
  public final CommonTopBarBinding settingTopLayout;

  private SettingActivityBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout settingFrameLayout, @NonNull CommonTopBarBinding settingTopLayout) {
    this.rootLayout = rootLayout;
    this.settingFrameLayout = settingFrameLayout;
    this.settingTopLayout = settingTopLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflateAttached(inflater, null, false);
  }

  @NonNull
  public static SettingActivityBinding inflateAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false lets the parent supply layout params without adding the view; the
    // add is done explicitly below. That add runs only when attachToParent is true, so a non-null
    // parent is then required.
    View root = inflater.inflate(R.layout.layout_activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.settingFrameLayout;
      FrameLayout settingFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingFrameLayout == null) {
        break missingId;
      }

      id = R.id.settingTopLayout;
      View settingTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingTopLayout == null) {
        break missingId;
      }
      // Wraps the included layout's root view in its own binding.
      CommonTopBarBinding binding_settingTopLayout = CommonTopBarBinding.bind(settingTopLayout);

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new SettingActivityBinding((ConstraintLayout) rootView, settingFrameLayout,
          binding_settingTopLayout);
    }
    // id still holds the lookup that failed. For example, if settingTopLayout is absent, the
    // message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
