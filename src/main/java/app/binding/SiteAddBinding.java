/*
 * Binds the site-adding screen: an included top bar, a ViewPager2 and next and previous buttons
 * under a constraint root. The inflate overloads delegate to bind. bind resolves each child by id
 * in turn, wraps the top bar in its own CommonTopBarBinding, and returns a binding whose fields
 * never change afterwards. A missing child stops the lookups and raises a NullPointerException
 * naming that id.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.zennenor.android.idismobileplus.R;

public final class SiteAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTopBarBinding siteAddTopLayout;

  @NonNull
  public final MaterialButton siteAddViewNextButton;

  @NonNull
  public final ViewPager2 siteAddViewPager;

  @NonNull
  public final MaterialButton siteAddViewPreviousButton;

  private SiteAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTopBarBinding siteAddTopLayout, @NonNull MaterialButton siteAddViewNextButton,
      @NonNull ViewPager2 siteAddViewPager, @NonNull MaterialButton siteAddViewPreviousButton) {
    this.rootView = rootView;
    this.siteAddTopLayout = siteAddTopLayout;
    this.siteAddViewNextButton = siteAddViewNextButton;
    this.siteAddViewPager = siteAddViewPager;
    this.siteAddViewPreviousButton = siteAddViewPreviousButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, which leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiteAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is left to the check below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_activity_site_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteAddBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported.
    int id;
    // Lookups run top bar, next button, pager, previous button. If, say, the pager is missing, id
    // equals siteAddViewPager at the break, so the message names it even though the earlier views
    // were found.
    missingId: {
      id = R.id.siteAddTopLayout;
      View siteAddTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (siteAddTopLayout == null) {
        break missingId;
      }
      // Only the top bar's root is looked up here; its own children are resolved by
      // CommonTopBarBinding.bind.
      CommonTopBarBinding binding_siteAddTopLayout = CommonTopBarBinding.bind(siteAddTopLayout);

      id = R.id.siteAddViewNextButton;
      MaterialButton siteAddViewNextButton = ViewBindings.findChildViewById(rootView, id);
      if (siteAddViewNextButton == null) {
        break missingId;
      }

      id = R.id.siteAddViewPager;
      ViewPager2 siteAddViewPager = ViewBindings.findChildViewById(rootView, id);
      if (siteAddViewPager == null) {
        break missingId;
      }

      id = R.id.siteAddViewPreviousButton;
      MaterialButton siteAddViewPreviousButton = ViewBindings.findChildViewById(rootView, id);
      if (siteAddViewPreviousButton == null) {
        break missingId;
      }

      return new SiteAddBinding((ConstraintLayout) rootView, binding_siteAddTopLayout,
          siteAddViewNextButton, siteAddViewPager, siteAddViewPreviousButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
