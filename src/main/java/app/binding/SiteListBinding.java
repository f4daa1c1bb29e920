/*
 * Binds the site-list screen layout to typed, non-null fields for its title bar, search area,
 * recycler view, add-site layouts and image buttons. Either static inflate builds the view tree
 * from the layout and passes its root to bind. bind resolves all 25 child views by id in a fixed
 * order and calls the private constructor only after every lookup succeeds, so no partially filled
 * instance can exist. When a lookup fails, bind throws instead of returning and reports only that
 * one id. All fields are final, so an instance keeps the same views for its whole life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.zennenor.android.idismobileplus.R;

public final class SiteListBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FloatingActionButton addFloatingButton;

    @NonNull
    public final MaterialButton listSearchCloseButton;

    @NonNull
    public final TextInputEditText listSearchEditText;

    @NonNull
    public final RelativeLayout listSearchInputArea;

    @NonNull
    public final ConstraintLayout listSearchLayout;

    @NonNull
    public final AppCompatImageView pushButton;

    /**
     * pushNewMark has the same AppCompatImageView type as pushButton, scanButton, settingButton,
     * tfaButton and titleImageView. Swapping two of these ids or arguments in bind would still
     * compile and would silently bind the wrong view.
     */
    @NonNull
    public final AppCompatImageView pushNewMark;

    @NonNull
    public final AppCompatImageView scanButton;

    @NonNull
    public final AppCompatImageView settingButton;

    /**
     * The four LinearLayout fields from siteAddAddressButtonLayout to siteAddScanButtonLayout are
     * looked up one after another in bind. If one of them is missing, it is reported before any of
     * the ConstraintLayout fields that follow it.
     */
    @NonNull
    public final LinearLayout siteAddAddressButtonLayout;

    @NonNull
    public final LinearLayout siteAddFENButtonLayout;

    @NonNull
    public final LinearLayout siteAddQRButtonLayout;

    @NonNull
    public final LinearLayout siteAddScanButtonLayout;

    @NonNull
    public final ConstraintLayout siteAddSelectButtonLayout;

    @NonNull
    public final ConstraintLayout siteAddSelectLayout;

    @NonNull
    public final AppCompatTextView siteAddSelectTitleTextView;

    @NonNull
    public final RecyclerView siteRecyclerView;

    @NonNull
    public final Toolbar siteToolbar;

    @NonNull
    public final AppCompatImageView tfaButton;

    @NonNull
    public final AppBarLayout titleAppBarLayout;

    @NonNull
    public final ConstraintLayout titleBelowButtonLayout;

    @NonNull
    public final AppCompatImageView titleImageView;

    /**
     * Both title buttons are MaterialButton, as is listSearchCloseButton. bind tells them apart
     * only by id.
     */
    @NonNull
    public final MaterialButton titleSiteArrangementButton;

    @NonNull
    public final MaterialButton titleSiteSearchButton;

    @NonNull
    public final AppCompatTextView titleTextView;

    /**
     * Private, so bind is the only caller. It receives views already checked for null, in field
     * declaration order. Many adjacent parameters share a type, so the argument order at the end
     * of bind must match this list exactly.
     */
    private SiteListBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull FloatingActionButton addFloatingButton,
            @NonNull MaterialButton listSearchCloseButton,
            @NonNull TextInputEditText listSearchEditText,
            @NonNull RelativeLayout listSearchInputArea,
            @NonNull ConstraintLayout listSearchLayout,
            @NonNull AppCompatImageView pushButton,
            @NonNull AppCompatImageView pushNewMark,
            @NonNull AppCompatImageView scanButton,
            @NonNull AppCompatImageView settingButton,
            @NonNull LinearLayout siteAddAddressButtonLayout,
            @NonNull LinearLayout siteAddFENButtonLayout,
            @NonNull LinearLayout siteAddQRButtonLayout,
            @NonNull LinearLayout siteAddScanButtonLayout,
            @NonNull ConstraintLayout siteAddSelectButtonLayout,
            @NonNull ConstraintLayout siteAddSelectLayout,
            @NonNull AppCompatTextView siteAddSelectTitleTextView,
            @NonNull RecyclerView siteRecyclerView,
            @NonNull Toolbar siteToolbar,
            @NonNull AppCompatImageView tfaButton,
            @NonNull AppBarLayout titleAppBarLayout,
            @NonNull ConstraintLayout titleBelowButtonLayout,
            @NonNull AppCompatImageView titleImageView,
            @NonNull MaterialButton titleSiteArrangementButton,
            @NonNull MaterialButton titleSiteSearchButton,
            @NonNull AppCompatTextView titleTextView) {
        this.rootView = rootView;
        this.addFloatingButton = addFloatingButton;
        this.listSearchCloseButton = listSearchCloseButton;
        this.listSearchEditText = listSearchEditText;
        this.listSearchInputArea = listSearchInputArea;
        this.listSearchLayout = listSearchLayout;
        this.pushButton = pushButton;
        this.pushNewMark = pushNewMark;
        this.scanButton = scanButton;
        this.settingButton = settingButton;
        this.siteAddAddressButtonLayout = siteAddAddressButtonLayout;
        this.siteAddFENButtonLayout = siteAddFENButtonLayout;
        this.siteAddQRButtonLayout = siteAddQRButtonLayout;
        this.siteAddScanButtonLayout = siteAddScanButtonLayout;
        this.siteAddSelectButtonLayout = siteAddSelectButtonLayout;
        this.siteAddSelectLayout = siteAddSelectLayout;
        this.siteAddSelectTitleTextView = siteAddSelectTitleTextView;
        this.siteRecyclerView = siteRecyclerView;
        this.siteToolbar = siteToolbar;
        this.tfaButton = tfaButton;
        this.titleAppBarLayout = titleAppBarLayout;
        this.titleBelowButtonLayout = titleBelowButtonLayout;
        this.titleImageView = titleImageView;
        this.titleSiteArrangementButton = titleSiteArrangementButton;
        this.titleSiteSearchButton = titleSiteSearchButton;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the exact view object that bind received.
        return rootView;
    }

    @NonNull
    public static SiteListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, no layout params come from a container and nothing is attached. The
        // caller must place getRoot() into a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SiteListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // attachToRoot is always false here so that the inflater only derives layout params from
        // parent. Attaching is left to the explicit addView below.
        View root = inflater.inflate(R.layout.layout_activity_sitelist, parent, false);
        // Calls addView on parent, so attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if it throws, the inflated view remains added to parent.
        return bind(root);
    }

    @NonNull
    public static SiteListBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // The label scopes every local view. A break skips the return and lands on the throw with
        // id holding the failed lookup. Example: if siteToolbar is absent, the 17 lookups before
        // it succeed, id becomes R.id.siteToolbar and findChildViewById returns null. The message
        // then names siteToolbar even if later views such as tfaButton are missing too.
        missingId: {
            // Assigning id before each lookup is what lets the throw report the right view. A new
            // lookup added without its own assignment would report the previous id instead.
            id = R.id.addFloatingButton;
            // findChildViewById is generic, so the expected type comes from the variable. A view
            // of another class under this id fails with ClassCastException on this assignment
            // rather than producing null.
            FloatingActionButton addFloatingButton = ViewBindings.findChildViewById(rootView, id);
            if (addFloatingButton == null) {
                break missingId;
            }

            id = R.id.listSearchCloseButton;
            MaterialButton listSearchCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (listSearchCloseButton == null) {
                break missingId;
            }

            id = R.id.listSearchEditText;
            TextInputEditText listSearchEditText = ViewBindings.findChildViewById(rootView, id);
            if (listSearchEditText == null) {
                break missingId;
            }

            id = R.id.listSearchInputArea;
            RelativeLayout listSearchInputArea = ViewBindings.findChildViewById(rootView, id);
            if (listSearchInputArea == null) {
                break missingId;
            }

            id = R.id.listSearchLayout;
            // The fully qualified name resolves to the same ConstraintLayout that is imported
            // above.
            androidx.constraintlayout.widget.ConstraintLayout listSearchLayout = ViewBindings.findChildViewById(rootView, id);
            if (listSearchLayout == null) {
                break missingId;
            }

            id = R.id.pushButton;
            AppCompatImageView pushButton = ViewBindings.findChildViewById(rootView, id);
            if (pushButton == null) {
                break missingId;
            }

            id = R.id.pushNewMark;
            AppCompatImageView pushNewMark = ViewBindings.findChildViewById(rootView, id);
            if (pushNewMark == null) {
                break missingId;
            }

            id = R.id.scanButton;
            AppCompatImageView scanButton = ViewBindings.findChildViewById(rootView, id);
            if (scanButton == null) {
                break missingId;
            }

            id = R.id.settingButton;
            AppCompatImageView settingButton = ViewBindings.findChildViewById(rootView, id);
            if (settingButton == null) {
                break missingId;
            }

            id = R.id.siteAddAddressButtonLayout;
            LinearLayout siteAddAddressButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (siteAddAddressButtonLayout == null) {
                break missingId;
            }

            id = R.id.siteAddFENButtonLayout;
            LinearLayout siteAddFENButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (siteAddFENButtonLayout == null) {
                break missingId;
            }

            id = R.id.siteAddQRButtonLayout;
            LinearLayout siteAddQRButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (siteAddQRButtonLayout == null) {
                break missingId;
            }

            id = R.id.siteAddScanButtonLayout;
            LinearLayout siteAddScanButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (siteAddScanButtonLayout == null) {
                break missingId;
            }

            id = R.id.siteAddSelectButtonLayout;
            ConstraintLayout siteAddSelectButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (siteAddSelectButtonLayout == null) {
                break missingId;
            }

            id = R.id.siteAddSelectLayout;
            ConstraintLayout siteAddSelectLayout = ViewBindings.findChildViewById(rootView, id);
            if (siteAddSelectLayout == null) {
                break missingId;
            }

            id = R.id.siteAddSelectTitleTextView;
            AppCompatTextView siteAddSelectTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (siteAddSelectTitleTextView == null) {
                break missingId;
            }

            id = R.id.siteRecyclerView;
            RecyclerView siteRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (siteRecyclerView == null) {
                break missingId;
            }

            id = R.id.siteToolbar;
            Toolbar siteToolbar = ViewBindings.findChildViewById(rootView, id);
            if (siteToolbar == null) {
                break missingId;
            }

            id = R.id.tfaButton;
            AppCompatImageView tfaButton = ViewBindings.findChildViewById(rootView, id);
            if (tfaButton == null) {
                break missingId;
            }

            id = R.id.titleAppBarLayout;
            AppBarLayout titleAppBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleAppBarLayout == null) {
                break missingId;
            }

            id = R.id.titleBelowButtonLayout;
            ConstraintLayout titleBelowButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleBelowButtonLayout == null) {
                break missingId;
            }

            id = R.id.titleImageView;
            AppCompatImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
            if (titleImageView == null) {
                break missingId;
            }

            id = R.id.titleSiteArrangementButton;
            MaterialButton titleSiteArrangementButton = ViewBindings.findChildViewById(rootView, id);
            if (titleSiteArrangementButton == null) {
                break missingId;
            }

            id = R.id.titleSiteSearchButton;
            MaterialButton titleSiteSearchButton = ViewBindings.findChildViewById(rootView, id);
            if (titleSiteSearchButton == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Reached only when all 25 lookups succeed. The cast requires the root to be a
            // CoordinatorLayout, otherwise ClassCastException is thrown rather than the
            // missing-view exception.
            return new SiteListBinding((CoordinatorLayout) rootView, addFloatingButton,
                    listSearchCloseButton, listSearchEditText, listSearchInputArea, listSearchLayout,
                    pushButton, pushNewMark, scanButton, settingButton, siteAddAddressButtonLayout,
                    siteAddFENButtonLayout, siteAddQRButtonLayout, siteAddScanButtonLayout,
                    siteAddSelectButtonLayout, siteAddSelectLayout, siteAddSelectTitleTextView,
                    siteRecyclerView, siteToolbar, tfaButton, titleAppBarLayout, titleBelowButtonLayout,
                    titleImageView, titleSiteArrangementButton, titleSiteSearchButton, titleTextView);
        }
        // getResourceName returns the id's full package:type/entry name, so the message ends in a
        // form like id/siteToolbar after the package prefix.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null, keeps the @NonNull promise made by bind and by
        // both inflate overloads.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
