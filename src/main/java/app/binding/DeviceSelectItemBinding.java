/*
 * Gives typed access to the two text views and the MaterialCheckBox of the
 * layout_item_device_select row layout under a ConstraintLayout root. inflate builds the row and
 * passes it to bind. bind looks each view up by ID and either returns a binding whose fields are
 * all non-null or throws NullPointerException naming the view it could not find. Only the inflate
 * form that takes a parent is provided.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.zennenor.android.idismobileplus.R;

public final class DeviceSelectItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView deviceSelectAddress;

  @NonNull
  public final MaterialCheckBox deviceSelectCheckBox;

  @NonNull
  public final AppCompatTextView deviceSelectName;

  private DeviceSelectItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView deviceSelectAddress,
      @NonNull MaterialCheckBox deviceSelectCheckBox,
      @NonNull AppCompatTextView deviceSelectName) {
    this.rootView = rootView;
    this.deviceSelectAddress = deviceSelectAddress;
    this.deviceSelectCheckBox = deviceSelectCheckBox;
    this.deviceSelectName = deviceSelectName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the row itself; the parent still shapes its layout
    // parameters, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_device_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceSelectItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go address, check box, name, and id tracks the one in progress. A layout lacking
    // both the check box and the name therefore reports the check box, because the first miss ends
    // the block.
    missingId: {
      id = R.id.deviceSelectAddress;
      AppCompatTextView deviceSelectAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectAddress == null) {
        break missingId;
      }

      id = R.id.deviceSelectCheckBox;
      // The found view is cast to MaterialCheckBox on assignment, so a view of another class under
      // this ID throws ClassCastException rather than the missing-view error.
      MaterialCheckBox deviceSelectCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectCheckBox == null) {
        break missingId;
      }

      id = R.id.deviceSelectName;
      AppCompatTextView deviceSelectName = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectName == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a ConstraintLayout for the
      // cast.
      return new DeviceSelectItemBinding((ConstraintLayout) rootView, deviceSelectAddress,
          deviceSelectCheckBox, deviceSelectName);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, and throws
    // Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
