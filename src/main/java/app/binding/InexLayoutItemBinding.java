/*
 * Gives typed access to the six views of one layout row: a section line, favorite, icon, live and
 * play images and a title. inflate creates the row from its layout without attaching it during
 * inflation, then hands it to bind. bind resolves each child by id in a fixed order. It builds the
 * holder only when every lookup succeeds and otherwise throws, naming the first id it did not
 * find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;

/**
 * The private constructor is reached only from bind after all lookups succeed, so every public
 * field is non-null for the life of the holder.
 */
public final class InexLayoutItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView sectionLineImage;

  @NonNull
  public final AppCompatImageView layoutFavoriteImage;

  @NonNull
  public final AppCompatImageView layoutIconImage;

  @NonNull
  public final AppCompatImageView liveButton;

  @NonNull
  public final AppCompatImageView playButton;

  @NonNull
  public final AppCompatTextView titleText;

  private InexLayoutItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView sectionLineImage,
      @NonNull AppCompatImageView layoutFavoriteImage, @NonNull AppCompatImageView layoutIconImage,
      @NonNull AppCompatImageView liveButton, @NonNull AppCompatImageView playButton,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.sectionLineImage = sectionLineImage;
    this.layoutFavoriteImage = layoutFavoriteImage;
    this.layoutIconImage = layoutIconImage;
    this.liveButton = liveButton;
    this.playButton = playButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InexLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the row rather than parent, while parent still
    // provides layout parameters; attaching is a separate step below.
    View root = inflater.inflate(R.layout.layout_item_inex_layout, parent, false);
    // When attachToParent is true, parent must not be null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InexLayoutItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each null result breaks out of this block with id still holding the failed lookup, so the
    // throw after the block names that one view. Because order matters, a row missing both the
    // icon and the title is reported as missing inexLayoutIconImage.
    missingId: {
      // The section line is looked up under inexDeviceSectionLineImage, the same id name
      // InexDeviceItemBinding uses, so renaming it in one layout affects lookups in both classes.
      id = R.id.inexDeviceSectionLineImage;
      AppCompatImageView sectionLineImage = ViewBindings.findChildViewById(rootView, id);
      if (sectionLineImage == null) {
        break missingId;
      }

      id = R.id.inexLayoutFavoriteImage;
      AppCompatImageView layoutFavoriteImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutFavoriteImage == null) {
        break missingId;
      }

      id = R.id.inexLayoutIconImage;
      AppCompatImageView layoutIconImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutIconImage == null) {
        break missingId;
      }

      id = R.id.inexLayoutLiveButton;
      AppCompatImageView liveButton = ViewBindings.findChildViewById(rootView, id);
      if (liveButton == null) {
        break missingId;
      }

      id = R.id.inexLayoutPlayButton;
      AppCompatImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.inexLayoutTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // All six lookups succeeded here; the root is cast to ConstraintLayout and throws
      // ClassCastException if it is another type.
      return new InexLayoutItemBinding((ConstraintLayout) rootView, sectionLineImage,
          layoutFavoriteImage, layoutIconImage, liveButton, playButton, titleText);
    }
    // getResourceName resolves the integer id to its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
