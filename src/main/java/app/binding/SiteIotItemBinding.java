/*
 * Holds typed references to the root and fourteen named views of the site IoT list item layout.
 * inflate creates the item, optionally adds it to the parent, and passes the root to bind. bind
 * fetches each view by id in a fixed order, stops at the first one that is absent, and throws a
 * NullPointerException naming it. After construction every field is final and non-null, so a
 * binding always points at the views found when it was made.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;

public final class SiteIotItemBinding implements ViewBinding {
  /**
   * This is the same view bind received, cast to ConstraintLayout, and it is returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout rasButtonLayout;

  @NonNull
  public final AppCompatTextView siteAddress;

  @NonNull
  public final AppCompatImageView siteDefaultBottomLine;

  @NonNull
  public final AppCompatImageView siteDetailButton;

  @NonNull
  public final ConstraintLayout siteEtcButtonLayout;

  @NonNull
  public final AppCompatImageView siteFavoriteButton;

  @NonNull
  public final AppCompatImageView siteImage;

  @NonNull
  public final AppCompatImageView siteImagePlaceHolder;

  @NonNull
  public final AppCompatImageView siteLiveButton;

  @NonNull
  public final AppCompatImageView sitePlayButton;

  /**
   * Unlike the other image views here, this is typed as AppCompatImageButton, so the layout view
   * with this id must be an image button or bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton siteSectionLine;

  @NonNull
  public final AppCompatImageView siteSyraraButton;

  @NonNull
  public final AppCompatTextView siteSyraraStatusTextView;

  @NonNull
  public final AppCompatTextView siteTitle;

  /**
   * Private, so bind is the only way to build one. That guarantees every argument was found and is
   * non-null.
   */
  private SiteIotItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout rasButtonLayout, @NonNull AppCompatTextView siteAddress,
      @NonNull AppCompatImageView siteDefaultBottomLine,
      @NonNull AppCompatImageView siteDetailButton,
      @NonNull ConstraintLayout siteEtcButtonLayout,
      @NonNull AppCompatImageView siteFavoriteButton, @NonNull AppCompatImageView siteImage,
      @NonNull AppCompatImageView siteImagePlaceHolder,
      @NonNull AppCompatImageView siteLiveButton, @NonNull AppCompatImageView sitePlayButton,
      @NonNull AppCompatImageButton siteSectionLine,
      @NonNull AppCompatImageView siteSyraraButton,
      @NonNull AppCompatTextView siteSyraraStatusTextView,
      @NonNull AppCompatTextView siteTitle) {
    this.rootLayout = rootLayout;
    this.rasButtonLayout = rasButtonLayout;
    this.siteAddress = siteAddress;
    this.siteDefaultBottomLine = siteDefaultBottomLine;
    this.siteDetailButton = siteDetailButton;
    this.siteEtcButtonLayout = siteEtcButtonLayout;
    this.siteFavoriteButton = siteFavoriteButton;
    this.siteImage = siteImage;
    this.siteImagePlaceHolder = siteImagePlaceHolder;
    this.siteLiveButton = siteLiveButton;
    this.sitePlayButton = sitePlayButton;
    this.siteSectionLine = siteSectionLine;
    this.siteSyraraButton = siteSyraraButton;
    this.siteSyraraStatusTextView = siteSyraraStatusTextView;
    this.siteTitle = siteTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SiteIotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false lets the parent supply layout params without adding the view. The
    // root is added only when attachToParent is true, so a non-null parent is needed in that case.
    View root = inflater.inflate(R.layout.layout_item_site_iot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteIotItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rasButtonLayout;
      // findChildViewById searches the descendants of rootView, not rootView itself. The result is
      // cast to the declared local type, so a view of the wrong type throws ClassCastException at
      // this assignment.
      ConstraintLayout rasButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rasButtonLayout == null) {
        break missingId;
      }

      id = R.id.siteAddress;
      AppCompatTextView siteAddress = ViewBindings.findChildViewById(rootView, id);
      if (siteAddress == null) {
        break missingId;
      }

      id = R.id.siteDefaultBottomLine;
      AppCompatImageView siteDefaultBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (siteDefaultBottomLine == null) {
        break missingId;
      }

      id = R.id.siteDetailButton;
      AppCompatImageView siteDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (siteDetailButton == null) {
        break missingId;
      }

      id = R.id.siteEtcButtonLayout;
      ConstraintLayout siteEtcButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (siteEtcButtonLayout == null) {
        break missingId;
      }

      id = R.id.siteFavoriteButton;
      AppCompatImageView siteFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (siteFavoriteButton == null) {
        break missingId;
      }

      id = R.id.siteImage;
      AppCompatImageView siteImage = ViewBindings.findChildViewById(rootView, id);
      if (siteImage == null) {
        break missingId;
      }

      id = R.id.siteImagePlaceHolder;
      AppCompatImageView siteImagePlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (siteImagePlaceHolder == null) {
        break missingId;
      }

      id = R.id.siteLiveButton;
      AppCompatImageView siteLiveButton = ViewBindings.findChildViewById(rootView, id);
      if (siteLiveButton == null) {
        break missingId;
      }

      id = R.id.sitePlayButton;
      AppCompatImageView sitePlayButton = ViewBindings.findChildViewById(rootView, id);
      if (sitePlayButton == null) {
        break missingId;
      }

      id = R.id.siteSectionLine;
      // Assigning to AppCompatImageButton is where a differently typed view with this id would
      // fail.
      AppCompatImageButton siteSectionLine = ViewBindings.findChildViewById(rootView, id);
      if (siteSectionLine == null) {
        break missingId;
      }

      id = R.id.siteSyraraButton;
      AppCompatImageView siteSyraraButton = ViewBindings.findChildViewById(rootView, id);
      if (siteSyraraButton == null) {
        break missingId;
      }

      id = R.id.siteSyraraStatusTextView;
      AppCompatTextView siteSyraraStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (siteSyraraStatusTextView == null) {
        break missingId;
      }

      id = R.id.siteTitle;
      AppCompatTextView siteTitle = ViewBindings.findChildViewById(rootView, id);
      if (siteTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, and any other root type throws ClassCastException
      // here. The arguments must follow the constructor's parameter order, since several of them
      // share the same type.
      return new SiteIotItemBinding((ConstraintLayout) rootView, rasButtonLayout, siteAddress,
          siteDefaultBottomLine, siteDetailButton, siteEtcButtonLayout, siteFavoriteButton,
          siteImage, siteImagePlaceHolder, siteLiveButton, sitePlayButton, siteSectionLine,
          siteSyraraButton, siteSyraraStatusTextView, siteTitle);
    }
    // id holds the last lookup attempted, which is the one that came back null. getResourceName
    // turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
