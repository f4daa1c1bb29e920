/*
 * Maps the layout_activity_goto screen onto twenty-one typed fields: layouts, a NestedScrollView,
 * date and time text views, previous and next day image buttons, a MaterialButton, background
 * images, four LinearLayout grids and an included top bar held as a CommonTopBarBinding. inflate
 * creates the view tree and delegates to bind, which resolves every field by ID in a single pass.
 * The private constructor only stores what bind found, so a GotoBinding exists only when all
 * twenty-one views were present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zennenor.android.idismobileplus.R;

public final class GotoBinding implements ViewBinding {
  /**
   * The outer ConstraintLayout, exposed only through getRoot; it is the view handed to bind
   * itself, not a looked-up child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout gotoBottomLayout;

  @NonNull
  public final NestedScrollView gotoContentScrollView;

  @NonNull
  public final ConstraintLayout gotoDateLayout;

  @NonNull
  public final AppCompatTextView gotoDateText;

  @NonNull
  public final MaterialButton gotoExecuteButton;

  @NonNull
  public final AppCompatTextView gotoHourText;

  @NonNull
  public final AppCompatTextView gotoMinText;

  @NonNull
  public final AppCompatImageButton gotoNextDayButton;

  @NonNull
  public final AppCompatImageButton gotoPrevDayButton;

  @NonNull
  public final AppCompatTextView gotoSecText;

  @NonNull
  public final AppCompatImageView gotoTimeCenterBackImage;

  /**
   * The two grids and the two text grids below are separate views with their own IDs; bind
   * requires all four, and each is found independently.
   */
  @NonNull
  public final LinearLayout gotoTimeLapseGrid0012;

  @NonNull
  public final LinearLayout gotoTimeLapseGrid1224;

  @NonNull
  public final ConstraintLayout gotoTimeLapseLayout;

  @NonNull
  public final LinearLayout gotoTimeLapseTextGrid0012;

  @NonNull
  public final LinearLayout gotoTimeLapseTextGrid1224;

  @NonNull
  public final AppCompatTextView gotoTimeLapseTitle;

  @NonNull
  public final ConstraintLayout gotoTimeLayout;

  @NonNull
  public final AppCompatImageView gotoTimeLeftBackImage;

  @NonNull
  public final AppCompatImageView gotoTimeRightBackImage;

  /**
   * Held as a CommonTopBarBinding rather than a view, so the top bar's inner views come through
   * that binding.
   */
  @NonNull
  public final CommonTopBarBinding gotoTopLayout;

  /**
   * Parameters follow the alphabetical order of the field names. Many share a type (five
   * AppCompatTextView, four LinearLayout, four ConstraintLayout, three AppCompatImageView, two
   * AppCompatImageButton), so swapping two same-typed arguments would still compile; the call in
   * bind must be kept in step with this order.
   */
  private GotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout gotoBottomLayout,
      @NonNull NestedScrollView gotoContentScrollView,
      @NonNull ConstraintLayout gotoDateLayout, @NonNull AppCompatTextView gotoDateText,
      @NonNull MaterialButton gotoExecuteButton, @NonNull AppCompatTextView gotoHourText,
      @NonNull AppCompatTextView gotoMinText, @NonNull AppCompatImageButton gotoNextDayButton,
      @NonNull AppCompatImageButton gotoPrevDayButton, @NonNull AppCompatTextView gotoSecText,
      @NonNull AppCompatImageView gotoTimeCenterBackImage,
      @NonNull LinearLayout gotoTimeLapseGrid0012, @NonNull LinearLayout gotoTimeLapseGrid1224,
      @NonNull ConstraintLayout gotoTimeLapseLayout,
      @NonNull LinearLayout gotoTimeLapseTextGrid0012, @NonNull LinearLayout gotoTimeLapseTextGrid1224,
      @NonNull AppCompatTextView gotoTimeLapseTitle,
      @NonNull ConstraintLayout gotoTimeLayout, @NonNull AppCompatImageView gotoTimeLeftBackImage,
      @NonNull AppCompatImageView gotoTimeRightBackImage,
      @NonNull CommonTopBarBinding gotoTopLayout) {
    this.rootView = rootView;
    this.gotoBottomLayout = gotoBottomLayout;
    this.gotoContentScrollView = gotoContentScrollView;
    this.gotoDateLayout = gotoDateLayout;
    this.gotoDateText = gotoDateText;
    this.gotoExecuteButton = gotoExecuteButton;
    this.gotoHourText = gotoHourText;
    this.gotoMinText = gotoMinText;
    this.gotoNextDayButton = gotoNextDayButton;
    this.gotoPrevDayButton = gotoPrevDayButton;
    this.gotoSecText = gotoSecText;
    this.gotoTimeCenterBackImage = gotoTimeCenterBackImage;
    this.gotoTimeLapseGrid0012 = gotoTimeLapseGrid0012;
    this.gotoTimeLapseGrid1224 = gotoTimeLapseGrid1224;
    this.gotoTimeLapseLayout = gotoTimeLapseLayout;
    this.gotoTimeLapseTextGrid0012 = gotoTimeLapseTextGrid0012;
    this.gotoTimeLapseTextGrid1224 = gotoTimeLapseTextGrid1224;
    this.gotoTimeLapseTitle = gotoTimeLapseTitle;
    this.gotoTimeLayout = gotoTimeLayout;
    this.gotoTimeLeftBackImage = gotoTimeLeftBackImage;
    this.gotoTimeRightBackImage = gotoTimeRightBackImage;
    this.gotoTopLayout = gotoTopLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false stops the inflater from attaching the view; attachToParent true attaches it below and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_activity_goto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GotoBinding bind(@NonNull View rootView) {
    // id is reassigned before each of the twenty-one lookups, so when a break leaves the block it
    // names the view that failed.
    int id;
    missingId: {
      id = R.id.gotoBottomLayout;
      // findChildViewById is generic, so each result is cast to the declared local type on
      // assignment; a view of a different class under an ID throws ClassCastException instead of
      // the missing-view error.
      ConstraintLayout gotoBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (gotoBottomLayout == null) {
        break missingId;
      }

      id = R.id.gotoContentScrollView;
      NestedScrollView gotoContentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (gotoContentScrollView == null) {
        break missingId;
      }

      id = R.id.gotoDateLayout;
      ConstraintLayout gotoDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (gotoDateLayout == null) {
        break missingId;
      }

      id = R.id.gotoDateText;
      AppCompatTextView gotoDateText = ViewBindings.findChildViewById(rootView, id);
      if (gotoDateText == null) {
        break missingId;
      }

      id = R.id.gotoExecuteButton;
      MaterialButton gotoExecuteButton = ViewBindings.findChildViewById(rootView, id);
      if (gotoExecuteButton == null) {
        break missingId;
      }

      id = R.id.gotoHourText;
      AppCompatTextView gotoHourText = ViewBindings.findChildViewById(rootView, id);
      if (gotoHourText == null) {
        break missingId;
      }

      id = R.id.gotoMinText;
      AppCompatTextView gotoMinText = ViewBindings.findChildViewById(rootView, id);
      if (gotoMinText == null) {
        break missingId;
      }

      id = R.id.gotoNextDayButton;
      AppCompatImageButton gotoNextDayButton = ViewBindings.findChildViewById(rootView, id);
      if (gotoNextDayButton == null) {
        break missingId;
      }

      id = R.id.gotoPrevDayButton;
      AppCompatImageButton gotoPrevDayButton = ViewBindings.findChildViewById(rootView, id);
      if (gotoPrevDayButton == null) {
        break missingId;
      }

      // Example: in a tree missing only gotoSecText, the nine lookups before this one succeed,
      // this one breaks, and the message carries gotoSecText's resource name.
      id = R.id.gotoSecText;
      AppCompatTextView gotoSecText = ViewBindings.findChildViewById(rootView, id);
      if (gotoSecText == null) {
        break missingId;
      }

      id = R.id.gotoTimeCenterBackImage;
      AppCompatImageView gotoTimeCenterBackImage = ViewBindings.findChildViewById(rootView, id);
      if (gotoTimeCenterBackImage == null) {
        break missingId;
      }

      // Both grid lookups must succeed; a missing second grid is reported even when the first was
      // found.
      id = R.id.gotoTimeLapseGrid0012;
      LinearLayout gotoTimeLapseGrid0012 = ViewBindings.findChildViewById(rootView, id);
      if (gotoTimeLapseGrid0012 == null) {
        break missingId;
      }

      id = R.id.gotoTimeLapseGrid1224;
      LinearLayout gotoTimeLapseGrid1224 = ViewBindings.findChildViewById(rootView, id);
      if (gotoTimeLapseGrid1224 == null) {
        break missingId;
      }

      id = R.id.gotoTimeLapseLayout;
      ConstraintLayout gotoTimeLapseLayout = ViewBindings.findChildViewById(rootView, id);
      if (gotoTimeLapseLayout == null) {
        break missingId;
      }

      id = R.id.gotoTimeLapseTextGrid0012;
      LinearLayout gotoTimeLapseTextGrid0012 = ViewBindings.findChildViewById(rootView, id);
      if (gotoTimeLapseTextGrid0012 == null) {
        break missingId;
      }

      id = R.id.gotoTimeLapseTextGrid1224;
      LinearLayout gotoTimeLapseTextGrid1224 = ViewBindings.findChildViewById(rootView, id);
      if (gotoTimeLapseTextGrid1224 == null) {
        break missingId;
      }

      id = R.id.gotoTimeLapseTitle;
      AppCompatTextView gotoTimeLapseTitle = ViewBindings.findChildViewById(rootView, id);
      if (gotoTimeLapseTitle == null) {
        break missingId;
      }

      id = R.id.gotoTimeLayout;
      ConstraintLayout gotoTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (gotoTimeLayout == null) {
        break missingId;
      }

      id = R.id.gotoTimeLeftBackImage;
      AppCompatImageView gotoTimeLeftBackImage = ViewBindings.findChildViewById(rootView, id);
      if (gotoTimeLeftBackImage == null) {
        break missingId;
      }

      id = R.id.gotoTimeRightBackImage;
      AppCompatImageView gotoTimeRightBackImage = ViewBindings.findChildViewById(rootView, id);
      if (gotoTimeRightBackImage == null) {
        break missingId;
      }

      id = R.id.gotoTopLayout;
      // Fetched as a plain View because only its wrapping binding is stored; it is checked for
      // null before CommonTopBarBinding.bind receives it.
      View gotoTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (gotoTopLayout == null) {
        break missingId;
      }
      CommonTopBarBinding binding_gotoTopLayout = CommonTopBarBinding.bind(gotoTopLayout);

      // Reached only when every lookup succeeded. The root must be a ConstraintLayout for the
      // cast, and the arguments must stay in the constructor's order.
      return new GotoBinding((ConstraintLayout) rootView, gotoBottomLayout, gotoContentScrollView,
          gotoDateLayout, gotoDateText, gotoExecuteButton, gotoHourText, gotoMinText,
          gotoNextDayButton, gotoPrevDayButton, gotoSecText, gotoTimeCenterBackImage,
          gotoTimeLapseGrid0012, gotoTimeLapseGrid1224, gotoTimeLapseLayout,
          gotoTimeLapseTextGrid0012, gotoTimeLapseTextGrid1224, gotoTimeLapseTitle, gotoTimeLayout,
          gotoTimeLeftBackImage, gotoTimeRightBackImage, binding_gotoTopLayout);
    }
    // Reached only through a break; getResourceName throws Resources.NotFoundException if the ID
    // has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
