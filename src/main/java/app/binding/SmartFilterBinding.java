/*
 * Holds typed references to eleven children of an existing ConstraintLayout. These are three
 * MaterialButtons, four image views, two LinearLayouts, a text view and a seek bar. There is no
 * inflate method, so the caller must pass the root of a tree that is already built to bind. bind
 * finds each child by ID in a fixed order and calls the private constructor only after all eleven
 * are found. A view that is missing ends the search with an exception naming it. After that the
 * object only holds the references, and getRoot returns the bound root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zennenor.android.idismobileplus.R;

public final class SmartFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton screenSmartFilterAutoModeButton;

  @NonNull
  public final MaterialButton screenSmartFilterBrightenModeButton;

  @NonNull
  public final AppCompatImageView screenSmartFilterClose;

  @NonNull
  public final MaterialButton screenSmartFilterDefogModeButton;

  /**
   * Declared as an AppCompatImageView, unlike the three ModeButton fields above, which are
   * MaterialButtons. Code that uses it may only call image view methods.
   */
  @NonNull
  public final AppCompatImageView screenSmartFilterModeButton;

  @NonNull
  public final AppCompatImageView screenSmartFilterModeImage;

  /**
   * Holds the container itself as a LinearLayout, so callers can reach the group as a whole as
   * well as the views inside it.
   */
  @NonNull
  public final LinearLayout screenSmartFilterModeLayout;

  @NonNull
  public final AppCompatImageView screenSmartFilterROIIcon;

  /**
   * Held as a LinearLayout like the mode layout, so it gives access to the whole group as well as
   * to the ROI icon and text fields.
   */
  @NonNull
  public final LinearLayout screenSmartFilterROILayout;

  @NonNull
  public final AppCompatTextView screenSmartFilterROIText;

  /**
   * The only seek bar in this layout. Its range and current value come from the layout and from
   * callers, not from this class.
   */
  @NonNull
  public final AppCompatSeekBar screenSmartFilterSeekBar;

  /**
   * Private, so instances come only from bind, after each of the eleven lookups has returned a
   * view that is not null.
   */
  private SmartFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton screenSmartFilterAutoModeButton,
      @NonNull MaterialButton screenSmartFilterBrightenModeButton,
      @NonNull AppCompatImageView screenSmartFilterClose,
      @NonNull MaterialButton screenSmartFilterDefogModeButton,
      @NonNull AppCompatImageView screenSmartFilterModeButton,
      @NonNull AppCompatImageView screenSmartFilterModeImage,
      @NonNull LinearLayout screenSmartFilterModeLayout,
      @NonNull AppCompatImageView screenSmartFilterROIIcon,
      @NonNull LinearLayout screenSmartFilterROILayout,
      @NonNull AppCompatTextView screenSmartFilterROIText,
      @NonNull AppCompatSeekBar screenSmartFilterSeekBar) {
    this.rootView = rootView;
    this.screenSmartFilterAutoModeButton = screenSmartFilterAutoModeButton;
    this.screenSmartFilterBrightenModeButton = screenSmartFilterBrightenModeButton;
    this.screenSmartFilterClose = screenSmartFilterClose;
    this.screenSmartFilterDefogModeButton = screenSmartFilterDefogModeButton;
    this.screenSmartFilterModeButton = screenSmartFilterModeButton;
    this.screenSmartFilterModeImage = screenSmartFilterModeImage;
    this.screenSmartFilterModeLayout = screenSmartFilterModeLayout;
    this.screenSmartFilterROIIcon = screenSmartFilterROIIcon;
    this.screenSmartFilterROILayout = screenSmartFilterROILayout;
    this.screenSmartFilterROIText = screenSmartFilterROIText;
    this.screenSmartFilterSeekBar = screenSmartFilterSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartFilterBinding bind(@NonNull View rootView) {
    // Each step writes its ID here before the lookup, so a break leaves the ID of the view that
    // failed. If several views are absent, the message names the first one in the order below. For
    // example, when both the close image and the seek bar are missing, it reports the close image.
    int id;
    missingId: {
      id = R.id.screenSmartFilterAutoModeButton;
      MaterialButton screenSmartFilterAutoModeButton = ViewBindings.findChildViewById(rootView, id);
      if (screenSmartFilterAutoModeButton == null) {
        break missingId;
      }

      id = R.id.screenSmartFilterBrightenModeButton;
      MaterialButton screenSmartFilterBrightenModeButton = ViewBindings.findChildViewById(rootView, id);
      if (screenSmartFilterBrightenModeButton == null) {
        break missingId;
      }

      id = R.id.screenSmartFilterClose;
      AppCompatImageView screenSmartFilterClose = ViewBindings.findChildViewById(rootView, id);
      if (screenSmartFilterClose == null) {
        break missingId;
      }

      id = R.id.screenSmartFilterDefogModeButton;
      MaterialButton screenSmartFilterDefogModeButton = ViewBindings.findChildViewById(rootView, id);
      if (screenSmartFilterDefogModeButton == null) {
        break missingId;
      }

      id = R.id.screenSmartFilterModeButton;
      AppCompatImageView screenSmartFilterModeButton = ViewBindings.findChildViewById(rootView, id);
      if (screenSmartFilterModeButton == null) {
        break missingId;
      }

      id = R.id.screenSmartFilterModeImage;
      AppCompatImageView screenSmartFilterModeImage = ViewBindings.findChildViewById(rootView, id);
      if (screenSmartFilterModeImage == null) {
        break missingId;
      }

      id = R.id.screenSmartFilterModeLayout;
      LinearLayout screenSmartFilterModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (screenSmartFilterModeLayout == null) {
        break missingId;
      }

      id = R.id.screenSmartFilterROIIcon;
      AppCompatImageView screenSmartFilterROIIcon = ViewBindings.findChildViewById(rootView, id);
      if (screenSmartFilterROIIcon == null) {
        break missingId;
      }

      id = R.id.screenSmartFilterROILayout;
      LinearLayout screenSmartFilterROILayout = ViewBindings.findChildViewById(rootView, id);
      if (screenSmartFilterROILayout == null) {
        break missingId;
      }

      id = R.id.screenSmartFilterROIText;
      AppCompatTextView screenSmartFilterROIText = ViewBindings.findChildViewById(rootView, id);
      if (screenSmartFilterROIText == null) {
        break missingId;
      }

      id = R.id.screenSmartFilterSeekBar;
      // The lookup result is assigned to an AppCompatSeekBar, so a view of another type under this
      // ID throws ClassCastException here.
      AppCompatSeekBar screenSmartFilterSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (screenSmartFilterSeekBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after every
      // child was found.
      return new SmartFilterBinding((ConstraintLayout) rootView, screenSmartFilterAutoModeButton,
          screenSmartFilterBrightenModeButton, screenSmartFilterClose,
          screenSmartFilterDefogModeButton, screenSmartFilterModeButton, screenSmartFilterModeImage,
          screenSmartFilterModeLayout, screenSmartFilterROIIcon, screenSmartFilterROILayout,
          screenSmartFilterROIText, screenSmartFilterSeekBar);
    }
    // getResourceName turns the numeric ID into its resource name so the NullPointerException
    // shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
