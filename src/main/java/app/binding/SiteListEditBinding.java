/*
 * Binds the site-list edit screen layout to typed fields: three MaterialButtons, two divider
 * images, a ConstraintLayout, a TabLayout with its underline image, a ViewPager2 and a nested
 * CommonTopBarBinding. inflate builds the tree and calls bind. bind resolves ten children by id in
 * declaration order and converts the top-bar view into its own binding along the way. It
 * constructs the object only after every lookup succeeds. A failed lookup makes bind throw with
 * the id that was missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.zennenor.android.idismobileplus.R;

public final class SiteListEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton siteListEditAllButton;

    @NonNull
    public final MaterialButton siteListEditAutoArrangementButton;

    @NonNull
    public final ConstraintLayout siteListEditBottomLayout;

    @NonNull
    public final AppCompatImageView siteListEditButtonDivider1;

    @NonNull
    public final AppCompatImageView siteListEditButtonDivider2;

    @NonNull
    public final MaterialButton siteListEditDeleteButton;

    @NonNull
    public final TabLayout siteListEditTabLayout;

    @NonNull
    public final AppCompatImageView siteListEditTabUnderLine;

    @NonNull
    public final CommonTopBarBinding siteListEditTopLayout;

    @NonNull
    public final ViewPager2 siteListEditViewPager;

    /**
     * Private, so bind is the only caller. Three MaterialButton and three AppCompatImageView
     * parameters share types, so the argument order in bind must match this list.
     */
    private SiteListEditBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialButton siteListEditAllButton,
            @NonNull MaterialButton siteListEditAutoArrangementButton,
            @NonNull ConstraintLayout siteListEditBottomLayout,
            @NonNull AppCompatImageView siteListEditButtonDivider1,
            @NonNull AppCompatImageView siteListEditButtonDivider2,
            @NonNull MaterialButton siteListEditDeleteButton,
            @NonNull TabLayout siteListEditTabLayout,
            @NonNull AppCompatImageView siteListEditTabUnderLine,
            @NonNull CommonTopBarBinding siteListEditTopLayout,
            @NonNull ViewPager2 siteListEditViewPager) {
        this.rootView = rootView;
        this.siteListEditAllButton = siteListEditAllButton;
        this.siteListEditAutoArrangementButton = siteListEditAutoArrangementButton;
        this.siteListEditBottomLayout = siteListEditBottomLayout;
        this.siteListEditButtonDivider1 = siteListEditButtonDivider1;
        this.siteListEditButtonDivider2 = siteListEditButtonDivider2;
        this.siteListEditDeleteButton = siteListEditDeleteButton;
        this.siteListEditTabLayout = siteListEditTabLayout;
        this.siteListEditTabUnderLine = siteListEditTabUnderLine;
        this.siteListEditTopLayout = siteListEditTopLayout;
        this.siteListEditViewPager = siteListEditViewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SiteListEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the caller must attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SiteListEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // attachToRoot is false so the parent only supplies layout params. Attaching happens in
        // the explicit addView when attachToParent is true, which therefore needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.layout_activity_sitelist_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so a failing bind leaves the inflated view inside
        // parent.
        return bind(root);
    }

    @NonNull
    public static SiteListEditBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // Example: if siteListEditTabLayout is missing, the six earlier lookups pass and id is
        // R.id.siteListEditTabLayout at the break. The throw below then names that id.
        missingId: {
            id = R.id.siteListEditAllButton;
            MaterialButton siteListEditAllButton = ViewBindings.findChildViewById(rootView, id);
            if (siteListEditAllButton == null) {
                break missingId;
            }

            id = R.id.siteListEditAutoArrangementButton;
            MaterialButton siteListEditAutoArrangementButton = ViewBindings.findChildViewById(rootView, id);
            if (siteListEditAutoArrangementButton == null) {
                break missingId;
            }

            id = R.id.siteListEditBottomLayout;
            androidx.constraintlayout.widget.ConstraintLayout siteListEditBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (siteListEditBottomLayout == null) {
                break missingId;
            }

            id = R.id.siteListEditButtonDivider1;
            AppCompatImageView siteListEditButtonDivider1 = ViewBindings.findChildViewById(rootView, id);
            if (siteListEditButtonDivider1 == null) {
                break missingId;
            }

            id = R.id.siteListEditButtonDivider2;
            AppCompatImageView siteListEditButtonDivider2 = ViewBindings.findChildViewById(rootView, id);
            if (siteListEditButtonDivider2 == null) {
                break missingId;
            }

            id = R.id.siteListEditDeleteButton;
            MaterialButton siteListEditDeleteButton = ViewBindings.findChildViewById(rootView, id);
            if (siteListEditDeleteButton == null) {
                break missingId;
            }

            id = R.id.siteListEditTabLayout;
            TabLayout siteListEditTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (siteListEditTabLayout == null) {
                break missingId;
            }

            id = R.id.siteListEditTabUnderLine;
            AppCompatImageView siteListEditTabUnderLine = ViewBindings.findChildViewById(rootView, id);
            if (siteListEditTabUnderLine == null) {
                break missingId;
            }

            id = R.id.siteListEditTopLayout;
            // Looked up as a plain View, unlike the others, because the field holds a binding
            // object rather than the widget itself.
            View siteListEditTopLayout = ViewBindings.findChildViewById(rootView, id);
            if (siteListEditTopLayout == null) {
                break missingId;
            }
            // Runs while id still names the top bar. Any exception from CommonTopBarBinding.bind
            // passes straight out of this method instead of becoming the missing-view message
            // below. The view pager is looked up only after this call returns.
            CommonTopBarBinding binding_siteListEditTopLayout = CommonTopBarBinding.bind(siteListEditTopLayout);

            id = R.id.siteListEditViewPager;
            ViewPager2 siteListEditViewPager = ViewBindings.findChildViewById(rootView, id);
            if (siteListEditViewPager == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or the cast throws ClassCastException. The
            // nested binding, not the raw view, goes into the siteListEditTopLayout slot.
            return new SiteListEditBinding((ConstraintLayout) rootView, siteListEditAllButton,
                    siteListEditAutoArrangementButton, siteListEditBottomLayout,
                    siteListEditButtonDivider1, siteListEditButtonDivider2, siteListEditDeleteButton,
                    siteListEditTabLayout, siteListEditTabUnderLine, binding_siteListEditTopLayout,
                    siteListEditViewPager);
        }
        // id still holds the last lookup that returned null, and getResourceName turns it into the
        // full resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
