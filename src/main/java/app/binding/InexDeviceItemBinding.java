/*
 * Holds typed references to one device row: an icon, the favorite, live and play images, a section
 * line image and a title. inflate builds the row from its layout and passes it to bind, and bind
 * can also be called on a row that is already inflated. bind resolves the six children in field
 * order. It either returns a holder whose fields are all non-null or throws with the name of the
 * first missing id.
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
 * Fields are final and set once by the private constructor, which only bind calls, so a holder
 * never refers to a missing view.
 */
public final class InexDeviceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView deviceIcon;

  @NonNull
  public final AppCompatImageView favoriteImage;

  @NonNull
  public final AppCompatImageView liveButton;

  @NonNull
  public final AppCompatImageView playButton;

  @NonNull
  public final AppCompatImageView sectionLineImage;

  @NonNull
  public final AppCompatTextView titleText;

  private InexDeviceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView deviceIcon, @NonNull AppCompatImageView favoriteImage,
      @NonNull AppCompatImageView liveButton, @NonNull AppCompatImageView playButton,
      @NonNull AppCompatImageView sectionLineImage, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.deviceIcon = deviceIcon;
    this.favoriteImage = favoriteImage;
    this.liveButton = liveButton;
    this.playButton = playButton;
    this.sectionLineImage = sectionLineImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InexDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the row itself, so bind receives the row and
    // not the parent; parent is still used for layout parameters.
    View root = inflater.inflate(R.layout.layout_item_inex_device, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InexDeviceItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The lookups run in field order, and the first null leaves this block with id set to that
    // view's id, so the message after the block names it. If both the live and play buttons are
    // absent, only inexDeviceLiveButton is reported.
    missingId: {
      id = R.id.inexDevicIcon;
      // findChildViewById only looks among descendants of rootView and yields null, not an
      // exception, when the id is absent.
      AppCompatImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.inexDeviceFavoriteImage;
      AppCompatImageView favoriteImage = ViewBindings.findChildViewById(rootView, id);
      if (favoriteImage == null) {
        break missingId;
      }

      id = R.id.inexDeviceLiveButton;
      AppCompatImageView liveButton = ViewBindings.findChildViewById(rootView, id);
      if (liveButton == null) {
        break missingId;
      }

      id = R.id.inexDevicePlayButton;
      AppCompatImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.inexDeviceSectionLineImage;
      AppCompatImageView sectionLineImage = ViewBindings.findChildViewById(rootView, id);
      if (sectionLineImage == null) {
        break missingId;
      }

      id = R.id.inexDeviceTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reaching here means all six lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new InexDeviceItemBinding((ConstraintLayout) rootView, deviceIcon, favoriteImage,
          liveButton, playButton, sectionLineImage, titleText);
    }
    // getResourceName maps the integer id to a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
