/*
 * Binds an existing view, rooted in a ConstraintLayout, to seventeen controls named for playback
 * actions. Each of fast forward, first, last, next, play, previous and rewind has a button and a
 * second button with a Block suffix, plus two indicator images and one Group. Only bind is
 * offered, so the root view must already exist. bind resolves all seventeen views by ID in a fixed
 * order and either returns an instance holding every one or throws naming the first absent ID.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;

public final class ScreenControlBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the same instance on each call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton fastForwardButton;

  /**
   * Each Block field is a separate AppCompatImageButton with its own ID, bound alongside its plain
   * counterpart; both are non-null after bind.
   */
  @NonNull
  public final AppCompatImageButton fastForwardButtonBlock;

  @NonNull
  public final AppCompatImageView fastForwardIndicate;

  @NonNull
  public final AppCompatImageButton firstButton;

  @NonNull
  public final AppCompatImageButton firstButtonBlock;

  @NonNull
  public final AppCompatImageButton lastButton;

  @NonNull
  public final AppCompatImageButton lastButtonBlock;

  @NonNull
  public final AppCompatImageButton nextButton;

  @NonNull
  public final AppCompatImageButton nextButtonBlock;

  @NonNull
  public final AppCompatImageButton playButton;

  @NonNull
  public final AppCompatImageButton playButtonBlock;

  /**
   * A ConstraintLayout Group applies its visibility and elevation to the views it references, so
   * changing it can affect several views at once.
   */
  @NonNull
  public final Group playButtonBlockGroup;

  @NonNull
  public final AppCompatImageButton prevButton;

  @NonNull
  public final AppCompatImageButton prevButtonBlock;

  @NonNull
  public final AppCompatImageButton rewindButton;

  @NonNull
  public final AppCompatImageButton rewindButtonBlock;

  @NonNull
  public final AppCompatImageView rewindIndicate;

  /**
   * Takes views in the same order that bind finds them. Most parameters share the
   * AppCompatImageButton type, so a swapped argument would still compile; reordering parameters
   * here requires the call in bind to match.
   */
  private ScreenControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton fastForwardButton,
      @NonNull AppCompatImageButton fastForwardButtonBlock,
      @NonNull AppCompatImageView fastForwardIndicate,
      @NonNull AppCompatImageButton firstButton,
      @NonNull AppCompatImageButton firstButtonBlock,
      @NonNull AppCompatImageButton lastButton,
      @NonNull AppCompatImageButton lastButtonBlock,
      @NonNull AppCompatImageButton nextButton,
      @NonNull AppCompatImageButton nextButtonBlock,
      @NonNull AppCompatImageButton playButton,
      @NonNull AppCompatImageButton playButtonBlock,
      @NonNull Group playButtonBlockGroup,
      @NonNull AppCompatImageButton prevButton,
      @NonNull AppCompatImageButton prevButtonBlock,
      @NonNull AppCompatImageButton rewindButton,
      @NonNull AppCompatImageButton rewindButtonBlock,
      @NonNull AppCompatImageView rewindIndicate) {
    this.rootView = rootView;
    this.fastForwardButton = fastForwardButton;
    this.fastForwardButtonBlock = fastForwardButtonBlock;
    this.fastForwardIndicate = fastForwardIndicate;
    this.firstButton = firstButton;
    this.firstButtonBlock = firstButtonBlock;
    this.lastButton = lastButton;
    this.lastButtonBlock = lastButtonBlock;
    this.nextButton = nextButton;
    this.nextButtonBlock = nextButtonBlock;
    this.playButton = playButton;
    this.playButtonBlock = playButtonBlock;
    this.playButtonBlockGroup = playButtonBlockGroup;
    this.prevButton = prevButton;
    this.prevButtonBlock = prevButtonBlock;
    this.rewindButton = rewindButton;
    this.rewindButtonBlock = rewindButtonBlock;
    this.rewindIndicate = rewindIndicate;
  }

  /**
   * Returns the view passed to bind, narrowed to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenControlBinding bind(@NonNull View rootView) {
    int id;
    // The lookups follow the alphabetical order of the field names, so the first absent view in
    // that order is the one named in the exception.
    missingId: {
      // The IDs carry a screen prefix that the field names drop, so screenFastForwardButton fills
      // fastForwardButton. The two indicator images come from IDs ending in IndicateImage.
      id = R.id.screenFastForwardButton;
      AppCompatImageButton fastForwardButton = ViewBindings.findChildViewById(rootView, id);
      if (fastForwardButton == null) {
        break missingId;
      }

      id = R.id.screenFastForwardButtonBlock;
      AppCompatImageButton fastForwardButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (fastForwardButtonBlock == null) {
        break missingId;
      }

      id = R.id.screenFastForwardIndicateImage;
      AppCompatImageView fastForwardIndicate = ViewBindings.findChildViewById(rootView, id);
      if (fastForwardIndicate == null) {
        break missingId;
      }

      id = R.id.screenFirstButton;
      AppCompatImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.screenFirstButtonBlock;
      AppCompatImageButton firstButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (firstButtonBlock == null) {
        break missingId;
      }

      id = R.id.screenLastButton;
      AppCompatImageButton lastButton = ViewBindings.findChildViewById(rootView, id);
      if (lastButton == null) {
        break missingId;
      }

      id = R.id.screenLastButtonBlock;
      AppCompatImageButton lastButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (lastButtonBlock == null) {
        break missingId;
      }

      id = R.id.screenNextButton;
      AppCompatImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.screenNextButtonBlock;
      AppCompatImageButton nextButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (nextButtonBlock == null) {
        break missingId;
      }

      id = R.id.screenPlayButton;
      AppCompatImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.screenPlayButtonBlock;
      AppCompatImageButton playButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (playButtonBlock == null) {
        break missingId;
      }

      // The Group is found by the same child search as the buttons, so it must be a descendant
      // view with this ID.
      id = R.id.screenPlayButtonBlockGroup;
      Group playButtonBlockGroup = ViewBindings.findChildViewById(rootView, id);
      if (playButtonBlockGroup == null) {
        break missingId;
      }

      id = R.id.screenPrevButton;
      AppCompatImageButton prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.screenPrevButtonBlock;
      AppCompatImageButton prevButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (prevButtonBlock == null) {
        break missingId;
      }

      id = R.id.screenRewindButton;
      AppCompatImageButton rewindButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      id = R.id.screenRewindButtonBlock;
      AppCompatImageButton rewindButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (rewindButtonBlock == null) {
        break missingId;
      }

      id = R.id.screenRewindIndicateImage;
      AppCompatImageView rewindIndicate = ViewBindings.findChildViewById(rootView, id);
      if (rewindIndicate == null) {
        break missingId;
      }

      // All seventeen lookups have succeeded to get here; a root that is not a ConstraintLayout
      // fails with ClassCastException on this cast.
      return new ScreenControlBinding((ConstraintLayout) rootView, fastForwardButton,
          fastForwardButtonBlock, fastForwardIndicate, firstButton, firstButtonBlock, lastButton,
          lastButtonBlock, nextButton, nextButtonBlock, playButton, playButtonBlock,
          playButtonBlockGroup, prevButton, prevButtonBlock, rewindButton, rewindButtonBlock,
          rewindIndicate);
    }
    // If only screenPlayButtonBlock were absent, the lookups through screenPlayButton would pass.
    // id would then be set to screenPlayButtonBlock, the null check would break, and the message
    // would end with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
