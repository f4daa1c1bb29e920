/*
 * Gives typed access to a site-editing list item: a handle image, a site image, a placeholder
 * image and a title, under a RelativeLayout root. inflate builds the tree and delegates to bind,
 * which checks each id in turn and constructs the binding only when all four are found; otherwise
 * it throws naming the first missing id. Fields are final, so an instance always refers to the
 * tree it was made from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;

public final class SiteEditItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView siteEditItemHandle;

  @NonNull
  public final AppCompatImageView siteEditItemImage;

  @NonNull
  public final AppCompatImageView siteEditItemImagePlaceHolder;

  @NonNull
  public final AppCompatTextView siteEditItemTitle;

  private SiteEditItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView siteEditItemHandle,
      @NonNull AppCompatImageView siteEditItemImage,
      @NonNull AppCompatImageView siteEditItemImagePlaceHolder,
      @NonNull AppCompatTextView siteEditItemTitle) {
    this.rootView = rootView;
    this.siteEditItemHandle = siteEditItemHandle;
    this.siteEditItemImage = siteEditItemImage;
    this.siteEditItemImagePlaceHolder = siteEditItemImagePlaceHolder;
    this.siteEditItemTitle = siteEditItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteEditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the item root itself; when attachToParent is true, parent must be
    // non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.layout_item_site_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteEditItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // id is reassigned before each lookup; after a break it identifies the view that failed, e.g.
    // siteEditItemImagePlaceHolder when the handle and image exist but the placeholder does not,
    // and the title is then never searched.
    missingId: {
      id = R.id.siteEditItemHandle;
      AppCompatImageView siteEditItemHandle = ViewBindings.findChildViewById(rootView, id);
      if (siteEditItemHandle == null) {
        break missingId;
      }

      id = R.id.siteEditItemImage;
      AppCompatImageView siteEditItemImage = ViewBindings.findChildViewById(rootView, id);
      if (siteEditItemImage == null) {
        break missingId;
      }

      id = R.id.siteEditItemImagePlaceHolder;
      AppCompatImageView siteEditItemImagePlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (siteEditItemImagePlaceHolder == null) {
        break missingId;
      }

      id = R.id.siteEditItemTitle;
      AppCompatTextView siteEditItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (siteEditItemTitle == null) {
        break missingId;
      }

      // Here the root must be a RelativeLayout; a ConstraintLayout or any other non-RelativeLayout
      // root fails this cast with ClassCastException.
      return new SiteEditItemBinding((RelativeLayout) rootView, siteEditItemHandle,
          siteEditItemImage, siteEditItemImagePlaceHolder, siteEditItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
