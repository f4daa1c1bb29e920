/*
 * Declares the view holder for a screen layout used with the data binding library: it keeps final
 * references to its buttons, text views, animation views, frames and containers, plus five nested
 * bindings for included panels and bars. A concrete subclass supplies the inflated root and every
 * view to the protected constructor, which forwards the binding component, root and local field
 * count to ViewDataBinding before storing the views. mViewModel is the bindable slot for the
 * ScreenViewModel, and setViewModel is left to the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import intercom.ScreenViewModel;

public abstract class SiteViewDataBinding extends ViewDataBinding {
  @Bindable
  protected ScreenViewModel mViewModel;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final AppCompatTextView channelTitle;

  /**
   * connectingAnimation and loadingAnimation are LottieAnimationView instances; this class only
   * holds them and never starts or stops an animation.
   */
  @NonNull
  public final LottieAnimationView connectingAnimation;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final AppCompatImageView fullscreenButton;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final ConstraintLayout middleLayout;

  @NonNull
  public final AppCompatImageView muteButton;

  @NonNull
  public final FrameLayout lowerFrame;

  @NonNull
  public final AppCompatImageView playButton;

  @NonNull
  public final AppCompatImageView pauseButton;

  @NonNull
  public final ConstraintLayout playbackLayout;

  @NonNull
  public final AppCompatImageView previousButton;

  @NonNull
  public final AppCompatImageView nextButton;

  @NonNull
  public final AppCompatImageView recordButton;

  @NonNull
  public final AppCompatImageView snapshotButton;

  @NonNull
  public final FrameLayout upperFrame;

  @NonNull
  public final AppCompatImageView speakerButton;

  @NonNull
  public final AppCompatImageView microphoneButton;

  @NonNull
  public final AppCompatImageView zoomButton;

  @NonNull
  public final ConstraintLayout sideLayout;

  /**
   * A nested binding rather than a View: the included layout's children are reached through
   * controlBar's own fields, not through this class.
   */
  @NonNull
  public final ScreenControlBinding controlBar;

  @NonNull
  public final AppCompatImageView ptzButton;

  @NonNull
  public final ScreenPtzBinding ptzPanel;

  @NonNull
  public final ScreenArrowBinding arrowPanel;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final AppCompatImageView settingsButton;

  @NonNull
  public final SmartFilterBinding overlayPanel;

  @NonNull
  public final AppCompatImageView separator;

  @NonNull
  public final ScreenTopBarBinding topBar;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Parameters are positional and their order differs from the field declarations: arrowPanel
   * comes before ptzButton, ptzPanel and controlBar here, so a caller must follow this list, not
   * the field order. Many share the type AppCompatImageView, so a misordered call still compiles.
   */
  protected SiteViewDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                AppCompatImageButton closeButton, ConstraintLayout bottomLayout,
                                AppCompatTextView channelTitle,
                                LottieAnimationView connectingAnimation,
                                LottieAnimationView loadingAnimation,
                                AppCompatImageView fullscreenButton,
                                ConstraintLayout headerLayout, AppCompatTextView infoText,
                                ConstraintLayout infoLayout, AppCompatTextView messageText,
                                AppCompatTextView statusText, ConstraintLayout middleLayout,
                                AppCompatImageView muteButton, FrameLayout lowerFrame,
                                AppCompatImageView playButton, AppCompatImageView pauseButton,
                                ConstraintLayout playbackLayout,
                                AppCompatImageView previousButton, AppCompatImageView nextButton,
                                AppCompatImageView recordButton,
                                AppCompatImageView snapshotButton, FrameLayout upperFrame,
                                AppCompatImageView speakerButton,
                                AppCompatImageView microphoneButton,
                                AppCompatImageView zoomButton, ConstraintLayout sideLayout,
                                ScreenArrowBinding arrowPanel, AppCompatImageView ptzButton,
                                ScreenPtzBinding ptzPanel, ScreenControlBinding controlBar,
                                MaterialButton actionButton, ConstraintLayout actionLayout,
                                AppCompatImageView settingsButton,
                                SmartFilterBinding overlayPanel,
                                AppCompatImageView separator, ScreenTopBarBinding topBar,
                                AppCompatTextView titleText) {
    // Java requires the superclass call first; the view fields are assigned only after
    // ViewDataBinding has been set up with the component, the root and _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    // Values are stored without null checks, so the @NonNull on each field holds only if the
    // subclass passes real views.
    this.closeButton = closeButton;
    this.bottomLayout = bottomLayout;
    this.channelTitle = channelTitle;
    this.connectingAnimation = connectingAnimation;
    this.loadingAnimation = loadingAnimation;
    this.fullscreenButton = fullscreenButton;
    this.headerLayout = headerLayout;
    this.infoText = infoText;
    this.infoLayout = infoLayout;
    this.messageText = messageText;
    this.statusText = statusText;
    this.middleLayout = middleLayout;
    this.muteButton = muteButton;
    this.lowerFrame = lowerFrame;
    this.playButton = playButton;
    this.pauseButton = pauseButton;
    this.playbackLayout = playbackLayout;
    this.previousButton = previousButton;
    this.nextButton = nextButton;
    this.recordButton = recordButton;
    this.snapshotButton = snapshotButton;
    this.upperFrame = upperFrame;
    this.speakerButton = speakerButton;
    this.microphoneButton = microphoneButton;
    this.zoomButton = zoomButton;
    this.sideLayout = sideLayout;
    this.controlBar = controlBar;
    this.ptzButton = ptzButton;
    this.ptzPanel = ptzPanel;
    this.arrowPanel = arrowPanel;
    this.actionButton = actionButton;
    this.actionLayout = actionLayout;
    this.settingsButton = settingsButton;
    this.overlayPanel = overlayPanel;
    this.separator = separator;
    this.topBar = topBar;
    this.titleText = titleText;
  }

  /**
   * Left abstract, so each concrete binding decides how the model is stored and whether bound
   * expressions are refreshed; null is accepted.
   */
  public abstract void setViewModel(@Nullable ScreenViewModel viewModel);
}
