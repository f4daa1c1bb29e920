/*
 * Binds the site add address layout, rooted in a ConstraintLayout, to an address field and a port
 * field, each as a TextInputEditText plus a TextInputLayout, and to one AppCompatCheckBox. inflate
 * builds the tree, optionally attaches it to the parent and hands it to bind, which finds the five
 * views by ID in declared order. Every returned instance holds all five views; any absent ID ends
 * in a NullPointerException naming that ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zennenor.android.idismobileplus.R;

public final class SiteAddAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText siteAddAddressEditText;

  @NonNull
  public final TextInputLayout siteAddAddressInputLayout;

  @NonNull
  public final TextInputEditText siteAddPortEditText;

  @NonNull
  public final TextInputLayout siteAddPortInputLayout;

  @NonNull
  public final AppCompatCheckBox siteAddiNEXCheckBox;

  /**
   * Private, so instances come only from bind after every view has been found; no field is ever
   * null.
   */
  private SiteAddAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText siteAddAddressEditText,
      @NonNull TextInputLayout siteAddAddressInputLayout,
      @NonNull TextInputEditText siteAddPortEditText,
      @NonNull TextInputLayout siteAddPortInputLayout,
      @NonNull AppCompatCheckBox siteAddiNEXCheckBox) {
    this.rootView = rootView;
    this.siteAddAddressEditText = siteAddAddressEditText;
    this.siteAddAddressInputLayout = siteAddAddressInputLayout;
    this.siteAddPortEditText = siteAddPortEditText;
    this.siteAddPortInputLayout = siteAddPortInputLayout;
    this.siteAddiNEXCheckBox = siteAddiNEXCheckBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteAddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument gives the inflater a container for layout parameters without attaching.
    // Returning the layout root instead of the parent is what lets bind search inside this layout.
    View root = inflater.inflate(R.layout.fragment_site_add_address, parent, false);
    // With attachToParent true and parent null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteAddAddressBinding bind(@NonNull View rootView) {
    int id;
    // If only the port edit text were absent, the two address lookups would pass, id would become
    // siteAddPortEditText, and the break would send that ID to the exception message.
    missingId: {
      id = R.id.siteAddAddressEditText;
      TextInputEditText siteAddAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (siteAddAddressEditText == null) {
        break missingId;
      }

      id = R.id.siteAddAddressInputLayout;
      TextInputLayout siteAddAddressInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (siteAddAddressInputLayout == null) {
        break missingId;
      }

      id = R.id.siteAddPortEditText;
      TextInputEditText siteAddPortEditText = ViewBindings.findChildViewById(rootView, id);
      if (siteAddPortEditText == null) {
        break missingId;
      }

      id = R.id.siteAddPortInputLayout;
      TextInputLayout siteAddPortInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (siteAddPortInputLayout == null) {
        break missingId;
      }

      id = R.id.siteAddiNEXCheckBox;
      AppCompatCheckBox siteAddiNEXCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (siteAddiNEXCheckBox == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise ClassCastException is
      // thrown.
      return new SiteAddAddressBinding((ConstraintLayout) rootView, siteAddAddressEditText,
          siteAddAddressInputLayout, siteAddPortEditText, siteAddPortInputLayout,
          siteAddiNEXCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
