/*
 * Binds the site add account layout, rooted in a ConstraintLayout, to two TextInputEditText fields
 * and two TextInputLayout fields, named for an ID and a password. The single inflate overload
 * takes a parent and an attach flag, then passes the inflated root to bind, which resolves all
 * four views or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zennenor.android.idismobileplus.R;

public final class SiteAddAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText siteAddIdEditText;

  @NonNull
  public final TextInputLayout siteAddIdInputLayout;

  @NonNull
  public final TextInputEditText siteAddPasswordEditText;

  @NonNull
  public final TextInputLayout siteAddPasswordInputLayout;

  private SiteAddAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText siteAddIdEditText,
      @NonNull TextInputLayout siteAddIdInputLayout,
      @NonNull TextInputEditText siteAddPasswordEditText,
      @NonNull TextInputLayout siteAddPasswordInputLayout) {
    this.rootView = rootView;
    this.siteAddIdEditText = siteAddIdEditText;
    this.siteAddIdInputLayout = siteAddIdInputLayout;
    this.siteAddPasswordEditText = siteAddPasswordEditText;
    this.siteAddPasswordInputLayout = siteAddPasswordInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload here; callers without a container pass null and false,
   * which skips addView.
   */
  @NonNull
  public static SiteAddAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's root, because inflating with true would
    // return the parent instead. Layout parameters still come from parent when it is non-null.
    View root = inflater.inflate(R.layout.fragment_site_add_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteAddAccountBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run edit text then layout for the ID, then the same pair for the password, and
    // stop at the first missing view.
    missingId: {
      id = R.id.siteAddIdEditText;
      TextInputEditText siteAddIdEditText = ViewBindings.findChildViewById(rootView, id);
      if (siteAddIdEditText == null) {
        break missingId;
      }

      id = R.id.siteAddIdInputLayout;
      TextInputLayout siteAddIdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (siteAddIdInputLayout == null) {
        break missingId;
      }

      id = R.id.siteAddPasswordEditText;
      TextInputEditText siteAddPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (siteAddPasswordEditText == null) {
        break missingId;
      }

      id = R.id.siteAddPasswordInputLayout;
      TextInputLayout siteAddPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (siteAddPasswordInputLayout == null) {
        break missingId;
      }

      return new SiteAddAccountBinding((ConstraintLayout) rootView, siteAddIdEditText,
          siteAddIdInputLayout, siteAddPasswordEditText, siteAddPasswordInputLayout);
    }
    // getResourceName is reached only after a break, so id is always one of the four IDs above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
