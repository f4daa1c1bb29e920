/*
 * Gives typed access to the views of the tfa list layout. inflate builds the layout, bind finds
 * nine plain views and one included top bar by resource id, and the private constructor stores
 * them. The top bar is not stored as a raw view: bind hands it to CommonTopBarBinding.bind and
 * keeps the nested binding, so the top bar's own child views are reached through topLayout. Any
 * missing id ends in a NullPointerException that names it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;

/**
 * Built only through bind, directly or through either inflate overload, because the constructor is
 * private.
 */
public final class TfaListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field below is a descendant that bind found by id, so none is null after
   * construction.
   */
  @NonNull
  public final AppCompatImageView deviceListUpdateButton;

  @NonNull
  public final ConstraintLayout deviceListUpdateLayout;

  @NonNull
  public final AppCompatTextView deviceListUpdateText;

  @NonNull
  public final AppCompatImageView deviceNameChangeButton;

  @NonNull
  public final ConstraintLayout deviceNameLayout;

  @NonNull
  public final AppCompatTextView deviceNameText;

  @NonNull
  public final RecyclerView deviceRecyclerView;

  @NonNull
  public final ConstraintLayout deviceTopLayout;

  @NonNull
  public final AppCompatImageView deviceTopLayoutBottomBorder;

  /**
   * Nested binding for the included top bar, built from the view found under the tfaTopLayout id.
   */
  @NonNull
  public final CommonTopBarBinding topLayout;

  /**
   * Stores the views and the nested binding as given. All checks happen in bind before this call.
   */
  private TfaListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView deviceListUpdateButton,
      @NonNull ConstraintLayout deviceListUpdateLayout,
      @NonNull AppCompatTextView deviceListUpdateText,
      @NonNull AppCompatImageView deviceNameChangeButton,
      @NonNull ConstraintLayout deviceNameLayout, @NonNull AppCompatTextView deviceNameText,
      @NonNull RecyclerView deviceRecyclerView, @NonNull ConstraintLayout deviceTopLayout,
      @NonNull AppCompatImageView deviceTopLayoutBottomBorder,
      @NonNull CommonTopBarBinding topLayout) {
    this.rootView = rootView;
    this.deviceListUpdateButton = deviceListUpdateButton;
    this.deviceListUpdateLayout = deviceListUpdateLayout;
    this.deviceListUpdateText = deviceListUpdateText;
    this.deviceNameChangeButton = deviceNameChangeButton;
    this.deviceNameLayout = deviceNameLayout;
    this.deviceNameText = deviceNameText;
    this.deviceRecyclerView = deviceRecyclerView;
    this.deviceTopLayout = deviceTopLayout;
    this.deviceTopLayoutBottomBorder = deviceTopLayoutBottomBorder;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attachment. With no parent, the inflater creates no
   * layout parameters from the root's layout attributes.
   */
  @NonNull
  public static TfaListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because the root is added
   * to it directly.
   */
  @NonNull
  public static TfaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout parameters,
    // while the addView below controls attachment.
    View root = inflater.inflate(R.layout.layout_activity_tfalist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in a fixed order and stops at the first missing one. For example, if the
   * recycler view is absent, six lookups succeed and the seventh throws with tfaDeviceRecyclerView
   * as the named id.
   */
  @NonNull
  public static TfaListBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so that the code after the block can report which view
    // was missing.
    int id;
    missingId: {
      id = R.id.tfaDeviceListUpdateButton;
      AppCompatImageView deviceListUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceListUpdateButton == null) {
        break missingId;
      }

      id = R.id.tfaDeviceListUpdateLayout;
      ConstraintLayout deviceListUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceListUpdateLayout == null) {
        break missingId;
      }

      id = R.id.tfaDeviceListUpdateText;
      AppCompatTextView deviceListUpdateText = ViewBindings.findChildViewById(rootView, id);
      if (deviceListUpdateText == null) {
        break missingId;
      }

      id = R.id.tfaDeviceNameChangeButton;
      AppCompatImageView deviceNameChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameChangeButton == null) {
        break missingId;
      }

      id = R.id.tfaDeviceNameLayout;
      ConstraintLayout deviceNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameLayout == null) {
        break missingId;
      }

      id = R.id.tfaDeviceNameText;
      AppCompatTextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameText == null) {
        break missingId;
      }

      id = R.id.tfaDeviceRecyclerView;
      RecyclerView deviceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (deviceRecyclerView == null) {
        break missingId;
      }

      id = R.id.tfaDeviceTopLayout;
      ConstraintLayout deviceTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceTopLayout == null) {
        break missingId;
      }

      id = R.id.tfaDeviceTopLayoutBottomBorder;
      AppCompatImageView deviceTopLayoutBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (deviceTopLayoutBottomBorder == null) {
        break missingId;
      }

      id = R.id.tfaTopLayout;
      // Looked up as a plain View, because only its role as the root of the included layout
      // matters here.
      View topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }
      // Runs only after the view is confirmed non-null. The top bar's child views are resolved
      // inside that call, not here.
      CommonTopBarBinding binding_topLayout = CommonTopBarBinding.bind(topLayout);

      // The cast fails with ClassCastException if the root is not a ConstraintLayout. Argument
      // order must match the constructor.
      return new TfaListBinding((ConstraintLayout) rootView, deviceListUpdateButton,
          deviceListUpdateLayout, deviceListUpdateText, deviceNameChangeButton, deviceNameLayout,
          deviceNameText, deviceRecyclerView, deviceTopLayout, deviceTopLayoutBottomBorder,
          binding_topLayout);
    }
    // Turns the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
