/*
 * Gives typed access to a layout with a ConstraintLayout root that holds a checkbox, a text field
 * and the TextInputLayout around the text field. inflate builds the tree from the layout resource
 * and passes the root to bind. bind looks up all three children by ID and builds the object only
 * when every one is present. Otherwise it throws and names the first one it could not find.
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

public final class SiteAddSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox siteAddPushCheckBox;

  @NonNull
  public final TextInputEditText siteAddSiteNameEditText;

  @NonNull
  public final TextInputLayout siteAddSiteNameInputLayout;

  /**
   * Private, so every instance goes through bind's null checks.
   */
  private SiteAddSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox siteAddPushCheckBox,
      @NonNull TextInputEditText siteAddSiteNameEditText,
      @NonNull TextInputLayout siteAddSiteNameInputLayout) {
    this.rootView = rootView;
    this.siteAddPushCheckBox = siteAddPushCheckBox;
    this.siteAddSiteNameEditText = siteAddSiteNameEditText;
    this.siteAddSiteNameInputLayout = siteAddSiteNameInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteAddSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout parameters but attached separately,
    // because inflating with attach set to true would return the parent instead of this root. A
    // null parent with attachToParent set to true makes addView throw.
    View root = inflater.inflate(R.layout.fragment_site_add_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteAddSettingBinding bind(@NonNull View rootView) {
    // The lookups run in order: checkbox, edit text, then input layout. Each step records its ID
    // before searching, so the error names the first view missing in that order.
    int id;
    missingId: {
      id = R.id.siteAddPushCheckBox;
      AppCompatCheckBox siteAddPushCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (siteAddPushCheckBox == null) {
        break missingId;
      }

      id = R.id.siteAddSiteNameEditText;
      TextInputEditText siteAddSiteNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (siteAddSiteNameEditText == null) {
        break missingId;
      }

      id = R.id.siteAddSiteNameInputLayout;
      TextInputLayout siteAddSiteNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (siteAddSiteNameInputLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new SiteAddSettingBinding((ConstraintLayout) rootView, siteAddPushCheckBox,
          siteAddSiteNameEditText, siteAddSiteNameInputLayout);
    }
    // Resolves the ID that failed to its resource name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
