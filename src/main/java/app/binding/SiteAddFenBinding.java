/*
 * Gives typed access to a layout with a ConstraintLayout root that holds one text field and the
 * TextInputLayout around it. inflate builds the tree from the layout resource and hands the root
 * to bind. bind fetches both views by ID and throws if either one is absent, so an instance always
 * holds both.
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

public final class SiteAddFenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText siteAddFENEditText;

  @NonNull
  public final TextInputLayout siteAddFENInputLayout;

  private SiteAddFenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText siteAddFENEditText,
      @NonNull TextInputLayout siteAddFENInputLayout) {
    this.rootView = rootView;
    this.siteAddFENEditText = siteAddFENEditText;
    this.siteAddFENInputLayout = siteAddFENInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteAddFenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, and the root is attached by hand so that
    // bind gets the inflated root rather than the parent. parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_site_add_fen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteAddFenBinding bind(@NonNull View rootView) {
    // The edit text is looked up before its layout, so if both are missing the exception names the
    // edit text. id always holds the ID that was last tried.
    int id;
    missingId: {
      id = R.id.siteAddFENEditText;
      TextInputEditText siteAddFENEditText = ViewBindings.findChildViewById(rootView, id);
      if (siteAddFENEditText == null) {
        break missingId;
      }

      id = R.id.siteAddFENInputLayout;
      TextInputLayout siteAddFENInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (siteAddFENInputLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new SiteAddFenBinding((ConstraintLayout) rootView, siteAddFENEditText,
          siteAddFENInputLayout);
    }
    // Resolves the ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
