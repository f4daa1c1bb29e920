/*
 * Binds an existing view, rooted in a ConstraintLayout, to eight AppCompatImageView arrows named
 * for compass directions. Only bind is offered, so the caller obtains the root view first and
 * passes it in; nothing is inflated here. bind looks up all eight by ID and throws if any is
 * absent, so every returned instance holds all eight.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;

public final class ScreenArrowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each arrow field is filled from an ID that differs from the field name: arrowE comes from
   * R.id.screeArrowE, and likewise for the other seven.
   */
  @NonNull
  public final AppCompatImageView arrowE;

  @NonNull
  public final AppCompatImageView arrowN;

  @NonNull
  public final AppCompatImageView arrowNE;

  @NonNull
  public final AppCompatImageView arrowNW;

  @NonNull
  public final AppCompatImageView arrowS;

  @NonNull
  public final AppCompatImageView arrowSE;

  @NonNull
  public final AppCompatImageView arrowSW;

  @NonNull
  public final AppCompatImageView arrowW;

  private ScreenArrowBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView arrowE,
      @NonNull AppCompatImageView arrowN, @NonNull AppCompatImageView arrowNE,
      @NonNull AppCompatImageView arrowNW, @NonNull AppCompatImageView arrowS,
      @NonNull AppCompatImageView arrowSE, @NonNull AppCompatImageView arrowSW,
      @NonNull AppCompatImageView arrowW) {
    this.rootView = rootView;
    this.arrowE = arrowE;
    this.arrowN = arrowN;
    this.arrowNE = arrowNE;
    this.arrowNW = arrowNW;
    this.arrowS = arrowS;
    this.arrowSE = arrowSE;
    this.arrowSW = arrowSW;
    this.arrowW = arrowW;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * ViewBindings.findChildViewById searches the descendants of rootView and skips rootView itself.
   * A rootView that is not a ViewGroup therefore yields null for every ID and fails on the first
   * lookup.
   */
  @NonNull
  public static ScreenArrowBinding bind(@NonNull View rootView) {
    int id;
    // The directions are checked in the order E, N, NE, NW, S, SE, SW, W, and the first absent one
    // is the one reported.
    missingId: {
      id = R.id.screeArrowE;
      AppCompatImageView arrowE = ViewBindings.findChildViewById(rootView, id);
      if (arrowE == null) {
        break missingId;
      }

      id = R.id.screeArrowN;
      AppCompatImageView arrowN = ViewBindings.findChildViewById(rootView, id);
      if (arrowN == null) {
        break missingId;
      }

      id = R.id.screeArrowNE;
      AppCompatImageView arrowNE = ViewBindings.findChildViewById(rootView, id);
      if (arrowNE == null) {
        break missingId;
      }

      id = R.id.screeArrowNW;
      AppCompatImageView arrowNW = ViewBindings.findChildViewById(rootView, id);
      if (arrowNW == null) {
        break missingId;
      }

      id = R.id.screeArrowS;
      AppCompatImageView arrowS = ViewBindings.findChildViewById(rootView, id);
      if (arrowS == null) {
        break missingId;
      }

      id = R.id.screeArrowSE;
      AppCompatImageView arrowSE = ViewBindings.findChildViewById(rootView, id);
      if (arrowSE == null) {
        break missingId;
      }

      id = R.id.screeArrowSW;
      AppCompatImageView arrowSW = ViewBindings.findChildViewById(rootView, id);
      if (arrowSW == null) {
        break missingId;
      }

      id = R.id.screeArrowW;
      AppCompatImageView arrowW = ViewBindings.findChildViewById(rootView, id);
      if (arrowW == null) {
        break missingId;
      }

      return new ScreenArrowBinding((ConstraintLayout) rootView, arrowE, arrowN, arrowNE, arrowNW,
          arrowS, arrowSE, arrowSW, arrowW);
    }
    // id still holds the failed lookup's ID here, because every break follows the assignment for
    // that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
