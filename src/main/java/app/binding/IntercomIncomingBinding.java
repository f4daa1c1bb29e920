/*
 * Binds the incoming intercom call layout, exposing a Lottie animation view for starting the call
 * together with image and text views for stopping, the caller, a picture, a title and unlocking.
 * Either inflate overload ends in bind, and bind can also be used on a root that is already
 * inflated. bind resolves the six children in a fixed order and either builds the holder or
 * throws, naming the first id that was missing.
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

import com.airbnb.lottie.LottieAnimationView;
import com.zennenor.android.idismobileplus.R;

/**
 * Construction is private and only bind calls it, so each field is non-null once a holder exists.
 */
public final class IntercomIncomingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed as a Lottie animation view rather than an image view, so the view in the
   * layout under this id must be of that type.
   */
  @NonNull
  public final LottieAnimationView callStartButton;

  @NonNull
  public final AppCompatImageView callStopButton;

  @NonNull
  public final AppCompatTextView callerText;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView incomingTitleText;

  @NonNull
  public final AppCompatImageView unlockButton;

  private IntercomIncomingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView callStartButton, @NonNull AppCompatImageView callStopButton,
      @NonNull AppCompatTextView callerText, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView incomingTitleText, @NonNull AppCompatImageView unlockButton) {
    this.rootView = rootView;
    this.callStartButton = callStartButton;
    this.callStopButton = callStopButton;
    this.callerText = callerText;
    this.image = image;
    this.incomingTitleText = incomingTitleText;
    this.unlockButton = unlockButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a root that is not attached to any parent, because parent is null and attachToParent
   * is false.
   */
  @NonNull
  public static IntercomIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntercomIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the inflated root itself instead of parent, so
    // bind always receives the layout's root.
    View root = inflater.inflate(R.layout.layout_activity_intercom_incoming, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntercomIncomingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // On the first null result control leaves this block with id still set to that lookup, and the
    // throw below names it. When both the caller text and the unlock button are absent, the
    // message names intercomCallerTextView.
    missingId: {
      id = R.id.intercomCallStartButton;
      // findChildViewById returns null rather than throwing when no descendant of rootView has the
      // id.
      LottieAnimationView callStartButton = ViewBindings.findChildViewById(rootView, id);
      if (callStartButton == null) {
        break missingId;
      }

      id = R.id.intercomCallStopButton;
      AppCompatImageView callStopButton = ViewBindings.findChildViewById(rootView, id);
      if (callStopButton == null) {
        break missingId;
      }

      id = R.id.intercomCallerTextView;
      AppCompatTextView callerText = ViewBindings.findChildViewById(rootView, id);
      if (callerText == null) {
        break missingId;
      }

      id = R.id.intercomImage;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.intercomIncomingTitleTextView;
      AppCompatTextView incomingTitleText = ViewBindings.findChildViewById(rootView, id);
      if (incomingTitleText == null) {
        break missingId;
      }

      id = R.id.intercomUnlockButton;
      AppCompatImageView unlockButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockButton == null) {
        break missingId;
      }

      // All six lookups have succeeded at this point; the root cast throws ClassCastException if
      // it is not a ConstraintLayout.
      return new IntercomIncomingBinding((ConstraintLayout) rootView, callStartButton,
          callStopButton, callerText, image, incomingTitleText, unlockButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
