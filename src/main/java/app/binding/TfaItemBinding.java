/*
 * Holds typed references to the two-factor list item layout: a site name text, two MaterialButtons
 * and an extra image button under a ConstraintLayout root. inflate creates the item and optionally
 * adds it to a parent, then passes the root to bind. bind looks up the four views by id in order
 * and throws a NullPointerException naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zennenor.android.idismobileplus.R;

public final class TfaItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView tfaEtcButton;

  @NonNull
  public final MaterialButton tfaRegistrationButton;

  @NonNull
  public final AppCompatTextView tfaSiteNameTextView;

  @NonNull
  public final MaterialButton tfaVerificationButton;

  /**
   * Private, so every instance comes from bind with all four views found and non-null.
   */
  private TfaItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView tfaEtcButton,
      @NonNull MaterialButton tfaRegistrationButton, @NonNull AppCompatTextView tfaSiteNameTextView,
      @NonNull MaterialButton tfaVerificationButton) {
    this.rootLayout = rootLayout;
    this.tfaEtcButton = tfaEtcButton;
    this.tfaRegistrationButton = tfaRegistrationButton;
    this.tfaSiteNameTextView = tfaSiteNameTextView;
    this.tfaVerificationButton = tfaVerificationButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TfaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false lets the parent give layout params without attaching the view.
    // The root is added only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_tfa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TfaItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tfaEtcButton;
      AppCompatImageView tfaEtcButton = ViewBindings.findChildViewById(rootView, id);
      if (tfaEtcButton == null) {
        break missingId;
      }

      id = R.id.tfaRegistrationButton;
      // Both buttons are MaterialButton, so a plain Button with this id fails with
      // ClassCastException at this assignment.
      MaterialButton tfaRegistrationButton = ViewBindings.findChildViewById(rootView, id);
      if (tfaRegistrationButton == null) {
        break missingId;
      }

      id = R.id.tfaSiteNameTextView;
      AppCompatTextView tfaSiteNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (tfaSiteNameTextView == null) {
        break missingId;
      }

      id = R.id.tfaVerificationButton;
      MaterialButton tfaVerificationButton = ViewBindings.findChildViewById(rootView, id);
      if (tfaVerificationButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException. The
      // two MaterialButton arguments share a type, so their order must match the constructor's.
      return new TfaItemBinding((ConstraintLayout) rootView, tfaEtcButton, tfaRegistrationButton,
          tfaSiteNameTextView, tfaVerificationButton);
    }
    // id still holds the failed lookup, which getResourceName turns into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
