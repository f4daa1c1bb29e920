/*
 * Binds the account dialog layout, whose root is a LinearLayout, to its ID and password input
 * fields. Both inflate overloads build the view tree and pass it to bind, which finds each field
 * once so callers can read the final fields directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zennenor.android.idismobileplus.R;

public final class DialogAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText dialogIdInput;

  @NonNull
  public final TextInputEditText dialogPasswordInput;

  private DialogAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText dialogIdInput, @NonNull TextInputEditText dialogPasswordInput) {
    this.rootView = rootView;
    this.dialogIdInput = dialogIdInput;
    this.dialogPasswordInput = dialogPasswordInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters from it. With false,
    // the inflater returns this layout's root, which is what bind expects, and any attaching is
    // done below. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_dialog_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccountBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being searched, so breaking out reports the first absent view in this order.
    missingId: {
      id = R.id.dialogIdInputText;
      TextInputEditText dialogIdInput = ViewBindings.findChildViewById(rootView, id);
      if (dialogIdInput == null) {
        break missingId;
      }

      id = R.id.dialogPasswordInputText;
      TextInputEditText dialogPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (dialogPasswordInput == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new DialogAccountBinding((LinearLayout) rootView, dialogIdInput, dialogPasswordInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
