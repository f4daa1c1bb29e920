/*
 * Gives typed access to the views of the osd layout, whose root is a RelativeLayout. inflate
 * builds the layout and passes its root to bind, which finds thirteen descendants by resource id
 * in a fixed order. bind hands them, with the root, to the private constructor. A null lookup
 * breaks out early and ends in a NullPointerException naming that id, so a constructed binding
 * holds every view. Callers then use the public final fields in place of repeated findViewById
 * calls.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;

/**
 * Instances come only from bind, called directly or through inflate, because the constructor is
 * private.
 */
public final class ScreenOsdBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; no public field refers to the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field below is filled from a descendant that bind found by id, and none is
   * null after construction.
   */
  @NonNull
  public final AppCompatImageView osdAudioOption;

  @NonNull
  public final AppCompatImageView osdCameraOption;

  @NonNull
  public final AppCompatTextView osdCameraPeopleCountInText;

  @NonNull
  public final LinearLayoutCompat osdCameraPeopleCountLayout;

  @NonNull
  public final AppCompatImageView osdCameraPeopleCountOccupyImage;

  @NonNull
  public final AppCompatTextView osdCameraPeopleCountOccupyText;

  @NonNull
  public final AppCompatTextView osdCameraPeopleCountOutText;

  /**
   * This field is named osdCameraStatusImage but is found under the id osdCameraStatusImageView.
   * It is the one field here whose name differs from its id.
   */
  @NonNull
  public final AppCompatImageView osdCameraStatusImage;

  @NonNull
  public final AppCompatTextView osdCameraTime;

  @NonNull
  public final AppCompatTextView osdCameraTitle;

  @NonNull
  public final AppCompatTextView osdFrameInfo;

  @NonNull
  public final AppCompatTextView osdMessage;

  @NonNull
  public final ProgressBar osdProgressBar;

  /**
   * Only assigns its arguments. Every view has already been checked for null by bind.
   */
  private ScreenOsdBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView osdAudioOption, @NonNull AppCompatImageView osdCameraOption,
      @NonNull AppCompatTextView osdCameraPeopleCountInText,
      @NonNull LinearLayoutCompat osdCameraPeopleCountLayout,
      @NonNull AppCompatImageView osdCameraPeopleCountOccupyImage,
      @NonNull AppCompatTextView osdCameraPeopleCountOccupyText,
      @NonNull AppCompatTextView osdCameraPeopleCountOutText,
      @NonNull AppCompatImageView osdCameraStatusImage, @NonNull AppCompatTextView osdCameraTime,
      @NonNull AppCompatTextView osdCameraTitle, @NonNull AppCompatTextView osdFrameInfo,
      @NonNull AppCompatTextView osdMessage, @NonNull ProgressBar osdProgressBar) {
    this.rootView = rootView;
    this.osdAudioOption = osdAudioOption;
    this.osdCameraOption = osdCameraOption;
    this.osdCameraPeopleCountInText = osdCameraPeopleCountInText;
    this.osdCameraPeopleCountLayout = osdCameraPeopleCountLayout;
    this.osdCameraPeopleCountOccupyImage = osdCameraPeopleCountOccupyImage;
    this.osdCameraPeopleCountOccupyText = osdCameraPeopleCountOccupyText;
    this.osdCameraPeopleCountOutText = osdCameraPeopleCountOutText;
    this.osdCameraStatusImage = osdCameraStatusImage;
    this.osdCameraTime = osdCameraTime;
    this.osdCameraTitle = osdCameraTitle;
    this.osdFrameInfo = osdFrameInfo;
    this.osdMessage = osdMessage;
    this.osdProgressBar = osdProgressBar;
  }

  /**
   * Returns the RelativeLayout that bind cast from the view it was given.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because the root is added
   * to it directly.
   */
  @NonNull
  public static ScreenOsdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attach set to false lets layout parameters come from the parent
    // while leaving attachment to the explicit addView below.
    View root = inflater.inflate(R.layout.layout_view_screen_osd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenOsdBinding bind(@NonNull View rootView) {
    // Records the id currently being searched, so that the code after the labeled block can name
    // the view that was not found.
    int id;
    // A break from this block skips the return and reaches the throw that follows it.
    missingId: {
      id = R.id.osdAudioOption;
      AppCompatImageView osdAudioOption = ViewBindings.findChildViewById(rootView, id);
      if (osdAudioOption == null) {
        break missingId;
      }

      id = R.id.osdCameraOption;
      AppCompatImageView osdCameraOption = ViewBindings.findChildViewById(rootView, id);
      if (osdCameraOption == null) {
        break missingId;
      }

      id = R.id.osdCameraPeopleCountInText;
      AppCompatTextView osdCameraPeopleCountInText = ViewBindings.findChildViewById(rootView, id);
      if (osdCameraPeopleCountInText == null) {
        break missingId;
      }

      id = R.id.osdCameraPeopleCountLayout;
      // Typed as LinearLayoutCompat. A view of another class under this id fails with
      // ClassCastException at assignment instead of returning null.
      LinearLayoutCompat osdCameraPeopleCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (osdCameraPeopleCountLayout == null) {
        break missingId;
      }

      id = R.id.osdCameraPeopleCountOccupyImage;
      AppCompatImageView osdCameraPeopleCountOccupyImage = ViewBindings.findChildViewById(rootView, id);
      if (osdCameraPeopleCountOccupyImage == null) {
        break missingId;
      }

      id = R.id.osdCameraPeopleCountOccupyText;
      AppCompatTextView osdCameraPeopleCountOccupyText = ViewBindings.findChildViewById(rootView, id);
      if (osdCameraPeopleCountOccupyText == null) {
        break missingId;
      }

      id = R.id.osdCameraPeopleCountOutText;
      AppCompatTextView osdCameraPeopleCountOutText = ViewBindings.findChildViewById(rootView, id);
      if (osdCameraPeopleCountOutText == null) {
        break missingId;
      }

      id = R.id.osdCameraStatusImageView;
      AppCompatImageView osdCameraStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (osdCameraStatusImage == null) {
        break missingId;
      }

      id = R.id.osdCameraTime;
      AppCompatTextView osdCameraTime = ViewBindings.findChildViewById(rootView, id);
      if (osdCameraTime == null) {
        break missingId;
      }

      id = R.id.osdCameraTitle;
      AppCompatTextView osdCameraTitle = ViewBindings.findChildViewById(rootView, id);
      if (osdCameraTitle == null) {
        break missingId;
      }

      id = R.id.osdFrameInfo;
      AppCompatTextView osdFrameInfo = ViewBindings.findChildViewById(rootView, id);
      if (osdFrameInfo == null) {
        break missingId;
      }

      id = R.id.osdMessage;
      AppCompatTextView osdMessage = ViewBindings.findChildViewById(rootView, id);
      if (osdMessage == null) {
        break missingId;
      }

      id = R.id.osdProgressBar;
      ProgressBar osdProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (osdProgressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout. Argument order
      // must follow the constructor's parameter list.
      return new ScreenOsdBinding((RelativeLayout) rootView, osdAudioOption, osdCameraOption,
          osdCameraPeopleCountInText, osdCameraPeopleCountLayout, osdCameraPeopleCountOccupyImage,
          osdCameraPeopleCountOccupyText, osdCameraPeopleCountOutText, osdCameraStatusImage,
          osdCameraTime, osdCameraTitle, osdFrameInfo, osdMessage, osdProgressBar);
    }
    // Converts the last attempted id into its resource name so that the exception message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
