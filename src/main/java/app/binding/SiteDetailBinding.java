/*
 * Holds typed references to the views of the site detail layout so callers need no findViewById
 * calls of their own. inflate builds the layout from R.layout.layout_activity_site_detail and
 * hands its root to bind. bind looks up each required child by id in a fixed order, wraps the
 * included top bar in its own CommonTopBarBinding, and only then calls the private constructor. If
 * any lookup finds nothing, bind throws a NullPointerException naming the first missing id, so any
 * binding that is returned has every field filled.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zennenor.android.idismobileplus.R;

/**
 * Implements ViewBinding, whose single method is getRoot; every view field is public and final and
 * is set once by the constructor.
 */
public final class SiteDetailBinding implements ViewBinding {
    /**
     * The layout root itself. bind casts the view it is given to ConstraintLayout only after all
     * lookups succeed, so a root of another type passes every check and then fails with
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView detailAddressText;

    @NonNull
    public final ConstraintLayout detailButtonTopMarginLayout;

    @NonNull
    public final NestedScrollView detailContentScrollView;

    @NonNull
    public final AppCompatImageView detailETCButton;

    @NonNull
    public final AppCompatImageView detailFavoriteButton;

    /**
     * Guidelines are fetched and checked like any other view, so removing one from the layout
     * makes bind throw even though this class only stores it.
     */
    @NonNull
    public final Guideline detailLeftGuideLine;

    @NonNull
    public final Guideline detailLeftGuideLine2;

    @NonNull
    public final ConstraintLayout detailMainLayout;

    @NonNull
    public final ConstraintLayout detailPushLayout;

    @NonNull
    public final MaterialButton detailPushListTextButton;

    @NonNull
    public final MaterialButton detailPushOffButton;

    @NonNull
    public final MaterialButton detailPushOnButton;

    @NonNull
    public final MaterialButton detailPushStatusRequestButton;

    @NonNull
    public final ConstraintLayout detailRASButtonLayout;

    @NonNull
    public final Guideline detailRightGuideLine;

    @NonNull
    public final Guideline detailRightGuideLine2;

    @NonNull
    public final AppCompatImageView detailSearchButton;

    @NonNull
    public final Guideline detailSelfLeftGuideLine;

    @NonNull
    public final Guideline detailSelfRightGuideLine;

    @NonNull
    public final MaterialButton detailSyraraButton;

    @NonNull
    public final AppCompatImageView detailSyraraImage;

    @NonNull
    public final ConstraintLayout detailSyraraLayout;

    @NonNull
    public final AppCompatTextView detailSyraraTitle;

    @NonNull
    public final MaterialButton detailSirenOffButton;

    @NonNull
    public final AppCompatImageView detailSiteImagePlaceHolderView;

    @NonNull
    public final AppCompatImageView detailSiteImageView;

    @NonNull
    public final ConstraintLayout detailTFALayout;

    @NonNull
    public final MaterialButton detailTFARegisterButton;

    @NonNull
    public final MaterialButton detailTFAVerifyButton;

    @NonNull
    public final AppCompatTextView detailTitleText;

    /**
     * Unlike the other fields, this is a nested binding built from the included top bar; it gives
     * access to that bar's own views through CommonTopBarBinding.
     */
    @NonNull
    public final CommonTopBarBinding detailTopLayout;

    @NonNull
    public final AppCompatImageView detailWatchButton;

    @NonNull
    public final MaterialButton detailiNEXConnectButton;

    @NonNull
    public final AppCompatImageView detailiNEXFavoriteButton;

    /**
     * Private, so instances come only from bind, which passes every argument after its null check.
     * The parameter order must match the argument list in bind exactly, because many neighbouring
     * parameters share a type and a swapped pair would still compile.
     */
    private SiteDetailBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView detailAddressText,
            @NonNull ConstraintLayout detailButtonTopMarginLayout,
            @NonNull NestedScrollView detailContentScrollView, @NonNull AppCompatImageView detailETCButton,
            @NonNull AppCompatImageView detailFavoriteButton, @NonNull Guideline detailLeftGuideLine,
            @NonNull Guideline detailLeftGuideLine2, @NonNull ConstraintLayout detailMainLayout,
            @NonNull ConstraintLayout detailPushLayout,
            @NonNull MaterialButton detailPushListTextButton,
            @NonNull MaterialButton detailPushOffButton,
            @NonNull MaterialButton detailPushOnButton,
            @NonNull MaterialButton detailPushStatusRequestButton,
            @NonNull ConstraintLayout detailRASButtonLayout, @NonNull Guideline detailRightGuideLine,
            @NonNull Guideline detailRightGuideLine2, @NonNull AppCompatImageView detailSearchButton,
            @NonNull Guideline detailSelfLeftGuideLine, @NonNull Guideline detailSelfRightGuideLine,
            @NonNull MaterialButton detailSyraraButton,
            @NonNull AppCompatImageView detailSyraraImage,
            @NonNull ConstraintLayout detailSyraraLayout,
            @NonNull AppCompatTextView detailSyraraTitle,
            @NonNull MaterialButton detailSirenOffButton,
            @NonNull AppCompatImageView detailSiteImagePlaceHolderView,
            @NonNull AppCompatImageView detailSiteImageView,
            @NonNull ConstraintLayout detailTFALayout,
            @NonNull MaterialButton detailTFARegisterButton,
            @NonNull MaterialButton detailTFAVerifyButton,
            @NonNull AppCompatTextView detailTitleText,
            @NonNull CommonTopBarBinding detailTopLayout,
            @NonNull AppCompatImageView detailWatchButton,
            @NonNull MaterialButton detailiNEXConnectButton,
            @NonNull AppCompatImageView detailiNEXFavoriteButton) {
        this.rootView = rootView;
        this.detailAddressText = detailAddressText;
        this.detailButtonTopMarginLayout = detailButtonTopMarginLayout;
        this.detailContentScrollView = detailContentScrollView;
        this.detailETCButton = detailETCButton;
        this.detailFavoriteButton = detailFavoriteButton;
        this.detailLeftGuideLine = detailLeftGuideLine;
        this.detailLeftGuideLine2 = detailLeftGuideLine2;
        this.detailMainLayout = detailMainLayout;
        this.detailPushLayout = detailPushLayout;
        this.detailPushListTextButton = detailPushListTextButton;
        this.detailPushOffButton = detailPushOffButton;
        this.detailPushOnButton = detailPushOnButton;
        this.detailPushStatusRequestButton = detailPushStatusRequestButton;
        this.detailRASButtonLayout = detailRASButtonLayout;
        this.detailRightGuideLine = detailRightGuideLine;
        this.detailRightGuideLine2 = detailRightGuideLine2;
        this.detailSearchButton = detailSearchButton;
        this.detailSelfLeftGuideLine = detailSelfLeftGuideLine;
        this.detailSelfRightGuideLine = detailSelfRightGuideLine;
        this.detailSyraraButton = detailSyraraButton;
        this.detailSyraraImage = detailSyraraImage;
        this.detailSyraraLayout = detailSyraraLayout;
        this.detailSyraraTitle = detailSyraraTitle;
        this.detailSirenOffButton = detailSirenOffButton;
        this.detailSiteImagePlaceHolderView = detailSiteImagePlaceHolderView;
        this.detailSiteImageView = detailSiteImageView;
        this.detailTFALayout = detailTFALayout;
        this.detailTFARegisterButton = detailTFARegisterButton;
        this.detailTFAVerifyButton = detailTFAVerifyButton;
        this.detailTitleText = detailTitleText;
        this.detailTopLayout = detailTopLayout;
        this.detailWatchButton = detailWatchButton;
        this.detailiNEXConnectButton = detailiNEXConnectButton;
        this.detailiNEXFavoriteButton = detailiNEXFavoriteButton;
    }

    /**
     * Returns the root that bind cast, the top of the inflated tree; detailMainLayout is a
     * separate view found beneath it, not this root.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout parameters are not resolved against any
     * container, and the caller must attach the returned root itself.
     */
    @NonNull
    public static SiteDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SiteDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachment off, so the call returns the layout root rather than the
        // parent; any attaching is done separately below.
        View root = inflater.inflate(R.layout.layout_activity_site_detail, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws. When it is
        // false, a non-null parent only supplies layout parameters for inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind verifies the freshly inflated tree, so an inflate call can throw the same
        // missing-view exception as bind.
        return bind(root);
    }

    @NonNull
    public static SiteDetailBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id of the
        // lookup that failed, which the code after the block turns into the error message.
        int id;
        // Each break leaves this block at the first missing view, skipping the remaining lookups
        // and the construction. The block never falls through its end, because its last statement
        // returns.
        missingId: {
            id = R.id.detailAddressText;
            // findChildViewById searches only beneath rootView, through each child in turn, and
            // returns the first match. The result is cast to the declared type, so a view of a
            // different class under this id throws ClassCastException rather than being reported
            // as missing.
            AppCompatTextView detailAddressText = ViewBindings.findChildViewById(rootView, id);
            // A null here means no view with this id exists under the root; id already names it
            // for the message.
            if (detailAddressText == null) {
                break missingId;
            }

            id = R.id.detailButtonTopMarginLayout;
            ConstraintLayout detailButtonTopMarginLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailButtonTopMarginLayout == null) {
                break missingId;
            }

            id = R.id.detailContentScrollView;
            NestedScrollView detailContentScrollView = ViewBindings.findChildViewById(rootView, id);
            if (detailContentScrollView == null) {
                break missingId;
            }

            id = R.id.detailETCButton;
            AppCompatImageView detailETCButton = ViewBindings.findChildViewById(rootView, id);
            if (detailETCButton == null) {
                break missingId;
            }

            id = R.id.detailFavoriteButton;
            AppCompatImageView detailFavoriteButton = ViewBindings.findChildViewById(rootView, id);
            if (detailFavoriteButton == null) {
                break missingId;
            }

            // Guidelines are required too: a layout without this id fails here, even though
            // nothing in this class reads the view afterwards.
            id = R.id.detailLeftGuideLine;
            Guideline detailLeftGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (detailLeftGuideLine == null) {
                break missingId;
            }

            id = R.id.detailLeftGuideLine2;
            Guideline detailLeftGuideLine2 = ViewBindings.findChildViewById(rootView, id);
            if (detailLeftGuideLine2 == null) {
                break missingId;
            }

            id = R.id.detailMainLayout;
            ConstraintLayout detailMainLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailMainLayout == null) {
                break missingId;
            }

            id = R.id.detailPushLayout;
            ConstraintLayout detailPushLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailPushLayout == null) {
                break missingId;
            }

            id = R.id.detailPushListTextButton;
            MaterialButton detailPushListTextButton = ViewBindings.findChildViewById(rootView, id);
            if (detailPushListTextButton == null) {
                break missingId;
            }

            id = R.id.detailPushOffButton;
            MaterialButton detailPushOffButton = ViewBindings.findChildViewById(rootView, id);
            if (detailPushOffButton == null) {
                break missingId;
            }

            id = R.id.detailPushOnButton;
            MaterialButton detailPushOnButton = ViewBindings.findChildViewById(rootView, id);
            if (detailPushOnButton == null) {
                break missingId;
            }

            id = R.id.detailPushStatusRequestButton;
            MaterialButton detailPushStatusRequestButton = ViewBindings.findChildViewById(rootView, id);
            if (detailPushStatusRequestButton == null) {
                break missingId;
            }

            // The order of lookups is fixed; if several views are missing, only the earliest one
            // in this sequence is reported.
            id = R.id.detailRASButtonLayout;
            ConstraintLayout detailRASButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailRASButtonLayout == null) {
                break missingId;
            }

            id = R.id.detailRightGuideLine;
            Guideline detailRightGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (detailRightGuideLine == null) {
                break missingId;
            }

            id = R.id.detailRightGuideLine2;
            Guideline detailRightGuideLine2 = ViewBindings.findChildViewById(rootView, id);
            if (detailRightGuideLine2 == null) {
                break missingId;
            }

            id = R.id.detailSearchButton;
            AppCompatImageView detailSearchButton = ViewBindings.findChildViewById(rootView, id);
            if (detailSearchButton == null) {
                break missingId;
            }

            id = R.id.detailSelfLeftGuideLine;
            Guideline detailSelfLeftGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (detailSelfLeftGuideLine == null) {
                break missingId;
            }

            id = R.id.detailSelfRightGuideLine;
            Guideline detailSelfRightGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (detailSelfRightGuideLine == null) {
                break missingId;
            }

            id = R.id.detailSyraraButton;
            MaterialButton detailSyraraButton = ViewBindings.findChildViewById(rootView, id);
            if (detailSyraraButton == null) {
                break missingId;
            }

            id = R.id.detailSyraraImage;
            AppCompatImageView detailSyraraImage = ViewBindings.findChildViewById(rootView, id);
            if (detailSyraraImage == null) {
                break missingId;
            }

            id = R.id.detailSyraraLayout;
            ConstraintLayout detailSyraraLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailSyraraLayout == null) {
                break missingId;
            }

            id = R.id.detailSyraraTitle;
            AppCompatTextView detailSyraraTitle = ViewBindings.findChildViewById(rootView, id);
            if (detailSyraraTitle == null) {
                break missingId;
            }

            id = R.id.detailSirenOffButton;
            MaterialButton detailSirenOffButton = ViewBindings.findChildViewById(rootView, id);
            if (detailSirenOffButton == null) {
                break missingId;
            }

            id = R.id.detailSiteImagePlaceHolderView;
            AppCompatImageView detailSiteImagePlaceHolderView = ViewBindings.findChildViewById(rootView, id);
            if (detailSiteImagePlaceHolderView == null) {
                break missingId;
            }

            id = R.id.detailSiteImageView;
            AppCompatImageView detailSiteImageView = ViewBindings.findChildViewById(rootView, id);
            if (detailSiteImageView == null) {
                break missingId;
            }

            // Views nested inside other layouts, such as these TFA buttons, are still found,
            // because the search covers all descendants of the root's children and not just the
            // direct children.
            id = R.id.detailTFALayout;
            ConstraintLayout detailTFALayout = ViewBindings.findChildViewById(rootView, id);
            if (detailTFALayout == null) {
                break missingId;
            }

            id = R.id.detailTFARegisterButton;
            MaterialButton detailTFARegisterButton = ViewBindings.findChildViewById(rootView, id);
            if (detailTFARegisterButton == null) {
                break missingId;
            }

            id = R.id.detailTFAVerifyButton;
            MaterialButton detailTFAVerifyButton = ViewBindings.findChildViewById(rootView, id);
            if (detailTFAVerifyButton == null) {
                break missingId;
            }

            id = R.id.detailTitleText;
            AppCompatTextView detailTitleText = ViewBindings.findChildViewById(rootView, id);
            if (detailTitleText == null) {
                break missingId;
            }

            // The include is looked up as a plain View because its root type belongs to the
            // included layout; here only its presence is checked.
            id = R.id.detailTopLayout;
            View detailTopLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailTopLayout == null) {
                break missingId;
            }
            // The nested bind runs before the last three lookups, so any exception it raises comes
            // before those views are checked.
            CommonTopBarBinding binding_detailTopLayout = CommonTopBarBinding.bind(detailTopLayout);

            id = R.id.detailWatchButton;
            AppCompatImageView detailWatchButton = ViewBindings.findChildViewById(rootView, id);
            if (detailWatchButton == null) {
                break missingId;
            }

            // The R.id constant is the only link between this field and the layout; bind finds the
            // view through that constant alone.
            id = R.id.detailiNEXConnectButton;
            MaterialButton detailiNEXConnectButton = ViewBindings.findChildViewById(rootView, id);
            if (detailiNEXConnectButton == null) {
                break missingId;
            }

            id = R.id.detailiNEXFavoriteButton;
            AppCompatImageView detailiNEXFavoriteButton = ViewBindings.findChildViewById(rootView, id);
            if (detailiNEXFavoriteButton == null) {
                break missingId;
            }

            // Reached only when every lookup above returned a view. This is also the first point
            // where rootView is cast.
            return new SiteDetailBinding((ConstraintLayout) rootView, detailAddressText,
                    detailButtonTopMarginLayout, detailContentScrollView, detailETCButton,
                    detailFavoriteButton, detailLeftGuideLine, detailLeftGuideLine2, detailMainLayout,
                    detailPushLayout, detailPushListTextButton, detailPushOffButton,
                    detailPushOnButton, detailPushStatusRequestButton, detailRASButtonLayout,
                    detailRightGuideLine, detailRightGuideLine2, detailSearchButton,
                    detailSelfLeftGuideLine, detailSelfRightGuideLine, detailSyraraButton,
                    detailSyraraImage, detailSyraraLayout, detailSyraraTitle,
                    detailSirenOffButton, detailSiteImagePlaceHolderView, detailSiteImageView,
                    detailTFALayout, detailTFARegisterButton, detailTFAVerifyButton,
                    detailTitleText, binding_detailTopLayout, detailWatchButton,
                    detailiNEXConnectButton, detailiNEXFavoriteButton);
        }
        // getResourceName turns the numeric id into its full resource name (package:type/entry
        // form), so the message names the view instead of showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is thrown as an exception rather than returned as null, so callers never
        // receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
