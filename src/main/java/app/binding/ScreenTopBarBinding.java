/*
 * Wraps a screen top bar that holds a back button inside a back layout, a title, an etc button, an
 * osd button, a button container and a view named touchBlockView. Like CommonTopBarBinding it only
 * offers bind, so it attaches to a view that is already inflated. bind checks seven children in a
 * fixed order and throws, naming the first one missing. Its root is a ConstraintLayout rather than
 * the RelativeLayout that CommonTopBarBinding expects, so the two bindings cannot be used on the
 * same view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zennenor.android.idismobileplus.R;

public final class ScreenTopBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatImageView backButton;
    @NonNull
    public final RelativeLayout backLayout;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final AppCompatImageView etcButton;
    @NonNull
    public final MaterialButton osdButton;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatImageView touchBlockView;

    private ScreenTopBarBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView backButton, @NonNull RelativeLayout backLayout, @NonNull LinearLayout buttonLayout, @NonNull AppCompatImageView etcButton, @NonNull MaterialButton osdButton, @NonNull AppCompatTextView titleText, @NonNull AppCompatImageView touchBlockView) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.backLayout = backLayout;
        this.buttonLayout = buttonLayout;
        this.etcButton = etcButton;
        this.osdButton = osdButton;
        this.titleText = titleText;
        this.touchBlockView = touchBlockView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ScreenTopBarBinding bind(@NonNull View rootView) {
        // Each lookup assigns id before searching, so after a failed check id names the view that
        // was not found.
        int id;
        id = R.id.screenTopBackButton;
        AppCompatImageView backButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            // Each cast fixes the view class the layout must use: a view with the right ID but
            // another class throws ClassCastException rather than the missing-view error.
            RelativeLayout backLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id = R.id.screenTopBackLayout);
            if (backLayout != null) {
                LinearLayout buttonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id = R.id.screenTopButtonLayout);
                if (buttonLayout != null) {
                    AppCompatImageView etcButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id = R.id.screenTopETCButton);
                    if (etcButton != null) {
                        MaterialButton osdButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id = R.id.screenTopOSDButton);
                        if (osdButton != null) {
                            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id = R.id.screenTopTitle);
                            if (titleText != null) {
                                AppCompatImageView touchBlockView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id = R.id.screenTopTouchBlockView);
                                if (touchBlockView != null) {
                                    // Returned only when all seven lookups succeeded; the root
                                    // cast here also requires a ConstraintLayout.
                                    return new ScreenTopBarBinding((ConstraintLayout) rootView, backButton, backLayout, buttonLayout, etcButton, osdButton, titleText, touchBlockView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if screenTopOSDButton is missing, the back, back layout, button layout and etc
        // lookups succeed, id holds R.id.screenTopOSDButton, and the title and touch block lookups
        // are skipped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
