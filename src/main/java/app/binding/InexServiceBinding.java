/*
 * Binds the service screen layout, giving typed access to its action images, search area, tabs,
 * view pager and an included top bar. Callers inflate through either inflate overload, and both
 * end in bind, or they pass an already inflated root to bind. bind checks the eleven children in a
 * fixed order, and the included top bar is wrapped in its own binding as soon as it is found. A
 * missing view stops the sequence and throws with that view's resource name. Otherwise a holder is
 * built whose fields all refer to found views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.zennenor.android.idismobileplus.R;

/**
 * All fields are final and assigned once by the private constructor, which only bind calls after
 * every lookup has succeeded.
 */
public final class InexServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ackButton;

  @NonNull
  public final AppCompatImageView ackNewIcon;

  @NonNull
  public final AppCompatImageView otpRequestButton;

  @NonNull
  public final Guideline searchLeftGuideline;

  @NonNull
  public final Guideline searchRightGuideline;

  @NonNull
  public final TextInputEditText searchEditText;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatImageView tabUnderline;

  /**
   * This is the nested binding for the included top bar, not a View; its children are reached
   * through that binding's own fields.
   */
  @NonNull
  public final CommonTopBarBinding topLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private InexServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ackButton, @NonNull AppCompatImageView ackNewIcon,
      @NonNull AppCompatImageView otpRequestButton, @NonNull Guideline searchLeftGuideline,
      @NonNull Guideline searchRightGuideline, @NonNull TextInputEditText searchEditText,
      @NonNull ConstraintLayout searchLayout, @NonNull TabLayout tabLayout,
      @NonNull AppCompatImageView tabUnderline, @NonNull CommonTopBarBinding topLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ackButton = ackButton;
    this.ackNewIcon = ackNewIcon;
    this.otpRequestButton = otpRequestButton;
    this.searchLeftGuideline = searchLeftGuideline;
    this.searchRightGuideline = searchRightGuideline;
    this.searchEditText = searchEditText;
    this.searchLayout = searchLayout;
    this.tabLayout = tabLayout;
    this.tabUnderline = tabUnderline;
    this.topLayout = topLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached root, since parent is null and nothing is attached; the three-argument
   * form below does the work.
   */
  @NonNull
  public static InexServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InexServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the inflated root instead of parent, which
    // bind requires; attaching happens afterwards only if asked.
    View root = inflater.inflate(R.layout.layout_activity_inex_service, parent, false);
    // attachToParent true with a null parent would call addView on null, so a parent must be given
    // in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InexServiceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first null lookup breaks out of this labeled block with id left at that view's id, so
    // only the earliest missing view in this sequence is named; if both guidelines are missing,
    // the message names inexSearchLeftGuidline.
    missingId: {
      id = R.id.inexActionAckButton;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null rather than throwing when the id is absent.
      AppCompatImageView ackButton = ViewBindings.findChildViewById(rootView, id);
      if (ackButton == null) {
        break missingId;
      }

      id = R.id.inexActionAckNewIcon;
      AppCompatImageView ackNewIcon = ViewBindings.findChildViewById(rootView, id);
      if (ackNewIcon == null) {
        break missingId;
      }

      id = R.id.inexOtpRequestButton;
      AppCompatImageView otpRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (otpRequestButton == null) {
        break missingId;
      }

      id = R.id.inexSearchLeftGuidline;
      Guideline searchLeftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (searchLeftGuideline == null) {
        break missingId;
      }

      id = R.id.inexSearchRightGuidline;
      Guideline searchRightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (searchRightGuideline == null) {
        break missingId;
      }

      id = R.id.inexServiceSearchEditText;
      TextInputEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.inexServiceSearchLayout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.inexServiceTabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.inexServiceTabUnderline;
      AppCompatImageView tabUnderline = ViewBindings.findChildViewById(rootView, id);
      if (tabUnderline == null) {
        break missingId;
      }

      id = R.id.inexServiceTopLayout;
      // The included top bar is fetched as a plain View because it is wrapped by its own binding
      // class rather than stored directly.
      View topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }
      // Binding happens right after the null check and before the view pager lookup, so any
      // failure from this call occurs before inexServiceViewPager is checked.
      CommonTopBarBinding binding_topLayout = CommonTopBarBinding.bind(topLayout);

      id = R.id.inexServiceViewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Every lookup has succeeded here; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new InexServiceBinding((ConstraintLayout) rootView, ackButton, ackNewIcon,
          otpRequestButton, searchLeftGuideline, searchRightGuideline, searchEditText, searchLayout,
          tabLayout, tabUnderline, binding_topLayout, viewPager);
    }
    // getResourceName converts the integer id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
