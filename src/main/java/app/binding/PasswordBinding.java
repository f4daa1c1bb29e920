/*
 * Turns a password-entry layout into an object with typed references to its edit field, its
 * text-input wrapper and its title view. Both inflate overloads build the tree and funnel into
 * bind, which resolves every child before the private constructor runs, so no field is ever null.
 * bind also accepts a tree inflated elsewhere, as long as it has the same ids and a
 * ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zennenor.android.idismobileplus.R;

public final class PasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText passcodeEditText;

  @NonNull
  public final TextInputLayout passcodeTextInputLayout;

  @NonNull
  public final AppCompatTextView passcodeTitleTextView;

  private PasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText passcodeEditText,
      @NonNull TextInputLayout passcodeTextInputLayout,
      @NonNull AppCompatTextView passcodeTitleTextView) {
    this.rootView = rootView;
    this.passcodeEditText = passcodeEditText;
    this.passcodeTextInputLayout = passcodeTextInputLayout;
    this.passcodeTitleTextView = passcodeTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated detached and gets no container layout parameters; the
    // caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root rather than parent, which is what bind needs;
    // the explicit addView below then does the attaching.
    View root = inflater.inflate(R.layout.layout_activity_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Lookups run in field order and stop at the first absent id; if passcodeEditText is found but
    // passcodeTextInputLayout is not, id still holds the latter when the break lands below.
    missingId: {
      id = R.id.passcodeEditText;
      TextInputEditText passcodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (passcodeEditText == null) {
        break missingId;
      }

      id = R.id.passcodeTextInputLayout;
      TextInputLayout passcodeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passcodeTextInputLayout == null) {
        break missingId;
      }

      id = R.id.passcodeTitleTextView;
      AppCompatTextView passcodeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (passcodeTitleTextView == null) {
        break missingId;
      }

      return new PasswordBinding((ConstraintLayout) rootView, passcodeEditText,
          passcodeTextInputLayout, passcodeTitleTextView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; it
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
