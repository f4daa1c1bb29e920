/*
 * Binds the device selection dialog layout, rooted in a ConstraintLayout, to four views: a
 * MaterialCheckBox, a RecyclerView, a search TextInputEditText and a RelativeLayout. inflate
 * builds the tree, using the parent only for layout parameters, then bind resolves every view by
 * ID in a fixed order and builds the instance through the private constructor. If the layout lacks
 * any of the four IDs, bind throws instead of returning a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.zennenor.android.idismobileplus.R;

public final class DialogDeviceSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox deviceSelectAllCheckbox;

  @NonNull
  public final RecyclerView deviceSelectRecyclerView;

  @NonNull
  public final TextInputEditText deviceSelectSearchEditText;

  @NonNull
  public final RelativeLayout deviceSelectSearchLayout;

  private DialogDeviceSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox deviceSelectAllCheckbox,
      @NonNull RecyclerView deviceSelectRecyclerView,
      @NonNull TextInputEditText deviceSelectSearchEditText,
      @NonNull RelativeLayout deviceSelectSearchLayout) {
    this.rootView = rootView;
    this.deviceSelectAllCheckbox = deviceSelectAllCheckbox;
    this.deviceSelectRecyclerView = deviceSelectRecyclerView;
    this.deviceSelectSearchEditText = deviceSelectSearchEditText;
    this.deviceSelectSearchLayout = deviceSelectSearchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_device_select, parent, false);
    // Attaching after inflation, rather than through the inflater, keeps the returned view as the
    // layout root. With attachToParent true, a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceSelectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. If both the recycler view and the
    // search field were absent, the message would name only deviceSelectRecyclerView.
    missingId: {
      id = R.id.deviceSelectAllCheckbox;
      MaterialCheckBox deviceSelectAllCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectAllCheckbox == null) {
        break missingId;
      }

      id = R.id.deviceSelectRecyclerView;
      RecyclerView deviceSelectRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectRecyclerView == null) {
        break missingId;
      }

      id = R.id.deviceSelectSearchEditText;
      TextInputEditText deviceSelectSearchEditText = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectSearchEditText == null) {
        break missingId;
      }

      id = R.id.deviceSelectSearchLayout;
      RelativeLayout deviceSelectSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectSearchLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new DialogDeviceSelectBinding((ConstraintLayout) rootView, deviceSelectAllCheckbox,
          deviceSelectRecyclerView, deviceSelectSearchEditText, deviceSelectSearchLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
