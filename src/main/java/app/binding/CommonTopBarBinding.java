/*
 * Wraps the shared top bar layout with its back button, back label, back container, etc button and
 * title. It has no inflate method: callers pass an existing view to bind, as ActionAckInfoBinding
 * and EventSearchListBinding do for the top bar embedded in their screens. The view passed in must
 * be a RelativeLayout containing all five children.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;

public final class CommonTopBarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final AppCompatImageView etcButton;
    @NonNull
    public final AppCompatImageView backButton;
    @NonNull
    public final AppCompatTextView backButtonText;
    @NonNull
    public final LinearLayout backLayout;
    @NonNull
    public final AppCompatTextView titleText;

    private CommonTopBarBinding(@NonNull RelativeLayout rootLayout, @NonNull AppCompatImageView etcButton, @NonNull AppCompatImageView backButton, @NonNull AppCompatTextView backButtonText, @NonNull LinearLayout backLayout, @NonNull AppCompatTextView titleText) {
        this.rootLayout = rootLayout;
        this.etcButton = etcButton;
        this.backButton = backButton;
        this.backButtonText = backButtonText;
        this.backLayout = backLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CommonTopBarBinding bind(@NonNull View rootView) {
        // Keeps the most recent lookup ID, so the failure message names the first child that
        // returned null.
        int id;
        id = R.id.commonEtcButton;
        AppCompatImageView etcButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (etcButton != null) {
            id = R.id.commonTopBackButton;
            AppCompatImageView backButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (backButton != null) {
                id = R.id.commonTopBackButtonText;
                AppCompatTextView backButtonText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (backButtonText != null) {
                    id = R.id.commonTopBackLayout;
                    LinearLayout backLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (backLayout != null) {
                        id = R.id.commonTopTitle;
                        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            // The cast throws ClassCastException if the bound view is not a
                            // RelativeLayout.
                            return new CommonTopBarBinding((RelativeLayout) rootView, etcButton, backButton, backButtonText, backLayout, titleText);
                        }
                    }
                }
            }
        }
        // When this throws from inside another binding's bind, the message names this bar's
        // missing child, for example package:id/commonTopTitle, not the ID of the enclosing
        // layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
