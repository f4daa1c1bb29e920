/*
 * Wraps an inflated information-screen layout as a typed view holder. inflate builds the layout
 * and hands its root to bind, which looks up twenty-five descendant views by resource id in a
 * fixed order. bind then passes them, with the root, to the private constructor, and callers read
 * the public final fields instead of calling findViewById themselves. A lookup that returns null
 * stops the chain and raises a NullPointerException naming the missing id, so an instance exists
 * only when every required view is present. The root must be a ConstraintLayout, because bind
 * casts it for both rootView and rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zennenor.android.idismobileplus.R;

/**
 * Every field is final and is set only by the private constructor, which bind calls only after all
 * lookups succeed.
 */
public final class ScreenInformationBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as rootLayout, since both come from the view passed
   * to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field below holds a descendant that bind found by its own id, so none of them
   * is null once an instance exists.
   */
  @NonNull
  public final AppCompatTextView camCodec;

  @NonNull
  public final AppCompatTextView camCodecValue;

  @NonNull
  public final AppCompatTextView camResolution;

  @NonNull
  public final AppCompatTextView camResolutionValue;

  @NonNull
  public final AppCompatTextView camStream;

  @NonNull
  public final AppCompatTextView camStreamValue;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final LinearLayout codecLayout;

  @NonNull
  public final AppCompatTextView connectType;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView fenConnectionType;

  @NonNull
  public final AppCompatTextView fenConnectionTypeValue;

  @NonNull
  public final ConstraintLayout fenLayout;

  @NonNull
  public final Guideline fenLayoutGuideline;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayout indexLayout;

  @NonNull
  public final AppCompatTextView lowDataMode;

  @NonNull
  public final ConstraintLayout multiLayout;

  @NonNull
  public final AppCompatTextView natType;

  @NonNull
  public final AppCompatTextView natTypeValue;

  @NonNull
  public final ConstraintLayout oneLayout;

  @NonNull
  public final AppCompatTextView receivedData;

  @NonNull
  public final LinearLayout resolutionLayout;

  @NonNull
  public final LinearLayout streamLayout;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Refers to the root itself rather than a child, so callers can reach the root through a public
   * field as well as through getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Only stores its arguments and performs no lookups or checks; it relies on bind to have
   * verified every view first.
   */
  private ScreenInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView camCodec, @NonNull AppCompatTextView camCodecValue,
      @NonNull AppCompatTextView camResolution, @NonNull AppCompatTextView camResolutionValue,
      @NonNull AppCompatTextView camStream, @NonNull AppCompatTextView camStreamValue,
      @NonNull MaterialButton closeButton, @NonNull LinearLayout codecLayout,
      @NonNull AppCompatTextView connectType, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatTextView fenConnectionType,
      @NonNull AppCompatTextView fenConnectionTypeValue, @NonNull ConstraintLayout fenLayout,
      @NonNull Guideline fenLayoutGuideline, @NonNull Guideline guideline,
      @NonNull LinearLayout indexLayout, @NonNull AppCompatTextView lowDataMode,
      @NonNull ConstraintLayout multiLayout, @NonNull AppCompatTextView natType,
      @NonNull AppCompatTextView natTypeValue, @NonNull ConstraintLayout oneLayout,
      @NonNull AppCompatTextView receivedData, @NonNull LinearLayout resolutionLayout,
      @NonNull LinearLayout streamLayout, @NonNull AppCompatTextView title,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.camCodec = camCodec;
    this.camCodecValue = camCodecValue;
    this.camResolution = camResolution;
    this.camResolutionValue = camResolutionValue;
    this.camStream = camStream;
    this.camStreamValue = camStreamValue;
    this.closeButton = closeButton;
    this.codecLayout = codecLayout;
    this.connectType = connectType;
    this.contentLayout = contentLayout;
    this.fenConnectionType = fenConnectionType;
    this.fenConnectionTypeValue = fenConnectionTypeValue;
    this.fenLayout = fenLayout;
    this.fenLayoutGuideline = fenLayoutGuideline;
    this.guideline = guideline;
    this.indexLayout = indexLayout;
    this.lowDataMode = lowDataMode;
    this.multiLayout = multiLayout;
    this.natType = natType;
    this.natTypeValue = natTypeValue;
    this.oneLayout = oneLayout;
    this.receivedData = receivedData;
    this.resolutionLayout = resolutionLayout;
    this.streamLayout = streamLayout;
    this.title = title;
    this.rootLayout = rootLayout;
  }

  /**
   * Satisfies ViewBinding by returning the root given to bind, which is the view to place in a
   * window or container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because the root is added
   * to it directly.
   */
  @NonNull
  public static ScreenInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false lets the inflater build layout
    // parameters from the parent without adding the view. The explicit addView below then decides
    // attachment on its own.
    View root = inflater.inflate(R.layout.layout_view_screen_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegates all view lookups to bind, so inflate and bind fail in the same way on a layout
    // that lacks an id.
    return bind(root);
  }

  /**
   * Looks up the views in a fixed order and stops at the first absent one. For example, if the
   * title view is missing, twenty-four lookups succeed, the twenty-fifth returns null, and the
   * exception names the screenInfoTitle id.
   */
  @NonNull
  public static ScreenInformationBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Each step overwrites it before searching, so after a
    // break it still names the view that was not found.
    int id;
    // A break from this labeled block skips the constructor call and falls through to the
    // exception code after the block; full success returns from inside the block.
    missingId: {
      id = R.id.screenInfoCamCodec;
      // findChildViewById searches the root's children and their descendants and returns null when
      // no view has this id. The result is assigned straight to the expected type, so a view of
      // another class under this id throws ClassCastException instead.
      AppCompatTextView camCodec = ViewBindings.findChildViewById(rootView, id);
      if (camCodec == null) {
        break missingId;
      }

      id = R.id.screenInfoCamCodecValue;
      AppCompatTextView camCodecValue = ViewBindings.findChildViewById(rootView, id);
      if (camCodecValue == null) {
        break missingId;
      }

      id = R.id.screenInfoCamResolution;
      AppCompatTextView camResolution = ViewBindings.findChildViewById(rootView, id);
      if (camResolution == null) {
        break missingId;
      }

      id = R.id.screenInfoCamResolutionValue;
      AppCompatTextView camResolutionValue = ViewBindings.findChildViewById(rootView, id);
      if (camResolutionValue == null) {
        break missingId;
      }

      id = R.id.screenInfoCamStream;
      AppCompatTextView camStream = ViewBindings.findChildViewById(rootView, id);
      if (camStream == null) {
        break missingId;
      }

      id = R.id.screenInfoCamStreamValue;
      AppCompatTextView camStreamValue = ViewBindings.findChildViewById(rootView, id);
      if (camStreamValue == null) {
        break missingId;
      }

      id = R.id.screenInfoCloseButton;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.screenInfoCodecLayout;
      LinearLayout codecLayout = ViewBindings.findChildViewById(rootView, id);
      if (codecLayout == null) {
        break missingId;
      }

      id = R.id.screenInfoConnectType;
      AppCompatTextView connectType = ViewBindings.findChildViewById(rootView, id);
      if (connectType == null) {
        break missingId;
      }

      id = R.id.screenInfoContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.screenInfoFenConnectionType;
      AppCompatTextView fenConnectionType = ViewBindings.findChildViewById(rootView, id);
      if (fenConnectionType == null) {
        break missingId;
      }

      id = R.id.screenInfoFenConnectionTypeValue;
      AppCompatTextView fenConnectionTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (fenConnectionTypeValue == null) {
        break missingId;
      }

      id = R.id.screenInfoFenLayout;
      ConstraintLayout fenLayout = ViewBindings.findChildViewById(rootView, id);
      if (fenLayout == null) {
        break missingId;
      }

      id = R.id.screenInfoFenLayoutGuideLine;
      Guideline fenLayoutGuideline = ViewBindings.findChildViewById(rootView, id);
      if (fenLayoutGuideline == null) {
        break missingId;
      }

      id = R.id.screenInfoGuideLine;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.screenInfoIndexLayout;
      LinearLayout indexLayout = ViewBindings.findChildViewById(rootView, id);
      if (indexLayout == null) {
        break missingId;
      }

      id = R.id.screenInfoLowDataMode;
      AppCompatTextView lowDataMode = ViewBindings.findChildViewById(rootView, id);
      if (lowDataMode == null) {
        break missingId;
      }

      id = R.id.screenInfoMultiLayout;
      ConstraintLayout multiLayout = ViewBindings.findChildViewById(rootView, id);
      if (multiLayout == null) {
        break missingId;
      }

      id = R.id.screenInfoNATType;
      AppCompatTextView natType = ViewBindings.findChildViewById(rootView, id);
      if (natType == null) {
        break missingId;
      }

      id = R.id.screenInfoNATTypeValue;
      AppCompatTextView natTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (natTypeValue == null) {
        break missingId;
      }

      id = R.id.screenInfoOneLayout;
      ConstraintLayout oneLayout = ViewBindings.findChildViewById(rootView, id);
      if (oneLayout == null) {
        break missingId;
      }

      id = R.id.screenInfoReceivedData;
      AppCompatTextView receivedData = ViewBindings.findChildViewById(rootView, id);
      if (receivedData == null) {
        break missingId;
      }

      id = R.id.screenInfoResolutionLayout;
      LinearLayout resolutionLayout = ViewBindings.findChildViewById(rootView, id);
      if (resolutionLayout == null) {
        break missingId;
      }

      id = R.id.screenInfoStreamLayout;
      LinearLayout streamLayout = ViewBindings.findChildViewById(rootView, id);
      if (streamLayout == null) {
        break missingId;
      }

      id = R.id.screenInfoTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root needs no lookup. The cast throws ClassCastException if the view passed in is not
      // a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Argument order must match the constructor's parameter order. Many neighbouring parameters
      // share a type, so a swap would still compile but would bind the wrong views.
      return new ScreenInformationBinding((ConstraintLayout) rootView, camCodec, camCodecValue,
          camResolution, camResolutionValue, camStream, camStreamValue, closeButton, codecLayout,
          connectType, contentLayout, fenConnectionType, fenConnectionTypeValue, fenLayout,
          fenLayoutGuideline, guideline, indexLayout, lowDataMode, multiLayout, natType,
          natTypeValue, oneLayout, receivedData, resolutionLayout, streamLayout, title, rootLayout);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for the
    // message. It would itself throw Resources.NotFoundException if the id were unknown to the
    // root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
