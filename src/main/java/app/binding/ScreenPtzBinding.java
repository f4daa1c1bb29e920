/*
 * Holds typed references to eleven children of an existing ConstraintLayout: ten image views and
 * one NestedScrollView. There is no inflate method, so the caller must already have the view tree
 * and pass its root to bind. bind looks up each child by ID in a fixed order and calls the private
 * constructor only after all eleven are found. The first view that is missing stops the search and
 * raises an exception that names it. After that the object only holds the references, and getRoot
 * returns the root it was bound to.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;

public final class ScreenPtzBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView screenPTZArrow;

  @NonNull
  public final AppCompatImageView screenPTZFocusIn;

  @NonNull
  public final AppCompatImageView screenPTZFocusOut;

  @NonNull
  public final AppCompatImageView screenPTZIrisIn;

  @NonNull
  public final AppCompatImageView screenPTZIrisOut;

  @NonNull
  public final AppCompatImageView screenPTZLensReset;

  @NonNull
  public final AppCompatImageView screenPTZOnePush;

  @NonNull
  public final AppCompatImageView screenPTZPreset;

  /**
   * This is the only field that is not an AppCompatImageView. The lookup in bind assigns the
   * result to a NestedScrollView, so a view of another type under this ID makes that assignment
   * throw ClassCastException.
   */
  @NonNull
  public final NestedScrollView screenPTZScrollView;

  @NonNull
  public final AppCompatImageView screenPTZZoomIn;

  @NonNull
  public final AppCompatImageView screenPTZZoomOut;

  /**
   * Private, so instances come only from bind, which never passes a null argument.
   */
  private ScreenPtzBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView screenPTZArrow, @NonNull AppCompatImageView screenPTZFocusIn,
      @NonNull AppCompatImageView screenPTZFocusOut, @NonNull AppCompatImageView screenPTZIrisIn,
      @NonNull AppCompatImageView screenPTZIrisOut, @NonNull AppCompatImageView screenPTZLensReset,
      @NonNull AppCompatImageView screenPTZOnePush, @NonNull AppCompatImageView screenPTZPreset,
      @NonNull NestedScrollView screenPTZScrollView, @NonNull AppCompatImageView screenPTZZoomIn,
      @NonNull AppCompatImageView screenPTZZoomOut) {
    this.rootView = rootView;
    this.screenPTZArrow = screenPTZArrow;
    this.screenPTZFocusIn = screenPTZFocusIn;
    this.screenPTZFocusOut = screenPTZFocusOut;
    this.screenPTZIrisIn = screenPTZIrisIn;
    this.screenPTZIrisOut = screenPTZIrisOut;
    this.screenPTZLensReset = screenPTZLensReset;
    this.screenPTZOnePush = screenPTZOnePush;
    this.screenPTZPreset = screenPTZPreset;
    this.screenPTZScrollView = screenPTZScrollView;
    this.screenPTZZoomIn = screenPTZZoomIn;
    this.screenPTZZoomOut = screenPTZZoomOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenPtzBinding bind(@NonNull View rootView) {
    // Each step sets the ID before its lookup. When a lookup returns null, the break leaves this
    // ID for the error message. If several views are missing, the message names the first one in
    // this order, starting with screenPTZArrow and ending with screenPTZZoomOut.
    int id;
    missingId: {
      id = R.id.screenPTZArrow;
      AppCompatImageView screenPTZArrow = ViewBindings.findChildViewById(rootView, id);
      if (screenPTZArrow == null) {
        break missingId;
      }

      id = R.id.screenPTZFocusIn;
      AppCompatImageView screenPTZFocusIn = ViewBindings.findChildViewById(rootView, id);
      if (screenPTZFocusIn == null) {
        break missingId;
      }

      id = R.id.screenPTZFocusOut;
      AppCompatImageView screenPTZFocusOut = ViewBindings.findChildViewById(rootView, id);
      if (screenPTZFocusOut == null) {
        break missingId;
      }

      id = R.id.screenPTZIrisIn;
      AppCompatImageView screenPTZIrisIn = ViewBindings.findChildViewById(rootView, id);
      if (screenPTZIrisIn == null) {
        break missingId;
      }

      id = R.id.screenPTZIrisOut;
      AppCompatImageView screenPTZIrisOut = ViewBindings.findChildViewById(rootView, id);
      if (screenPTZIrisOut == null) {
        break missingId;
      }

      id = R.id.screenPTZLensReset;
      AppCompatImageView screenPTZLensReset = ViewBindings.findChildViewById(rootView, id);
      if (screenPTZLensReset == null) {
        break missingId;
      }

      id = R.id.screenPTZOnePush;
      AppCompatImageView screenPTZOnePush = ViewBindings.findChildViewById(rootView, id);
      if (screenPTZOnePush == null) {
        break missingId;
      }

      id = R.id.screenPTZPreset;
      AppCompatImageView screenPTZPreset = ViewBindings.findChildViewById(rootView, id);
      if (screenPTZPreset == null) {
        break missingId;
      }

      id = R.id.screenPTZScrollView;
      NestedScrollView screenPTZScrollView = ViewBindings.findChildViewById(rootView, id);
      if (screenPTZScrollView == null) {
        break missingId;
      }

      id = R.id.screenPTZZoomIn;
      AppCompatImageView screenPTZZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (screenPTZZoomIn == null) {
        break missingId;
      }

      id = R.id.screenPTZZoomOut;
      AppCompatImageView screenPTZZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (screenPTZZoomOut == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // eleven children were found.
      return new ScreenPtzBinding((ConstraintLayout) rootView, screenPTZArrow, screenPTZFocusIn,
          screenPTZFocusOut, screenPTZIrisIn, screenPTZIrisOut, screenPTZLensReset,
          screenPTZOnePush, screenPTZPreset, screenPTZScrollView, screenPTZZoomIn, screenPTZZoomOut
          );
    }
    // getResourceName gives the full resource name of the ID, so the NullPointerException names
    // the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
