/*
 * Binds the QR screen for adding a site: a decorated barcode scanner view and two image views
 * under a constraint root. bind checks the views with nested ifs instead of a labeled block, with
 * the same result. It returns a binding when all three views exist and otherwise throws a
 * NullPointerException naming the first missing id.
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

import com.zennenor.android.idismobileplus.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class SiteAddQrBinding implements ViewBinding {

    /**
     * The parameter names differ from the field names; the three views are stored in the siteQR-
     * and siteQr-prefixed fields.
     */
    private SiteAddQrBinding(@NonNull ConstraintLayout rootView, @NonNull DecoratedBarcodeView barcodeView, @NonNull AppCompatImageView closeButton, @NonNull AppCompatImageView cameraChangeButton) {
        this.rootView = rootView;
        this.siteQRBarcodeView = barcodeView;
        this.siteQRCloseButton = closeButton;
        this.siteQrCameraChangeButton = cameraChangeButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DecoratedBarcodeView siteQRBarcodeView;

    @NonNull
    public final AppCompatImageView siteQRCloseButton;

    @NonNull
    public final AppCompatImageView siteQrCameraChangeButton;

    @NonNull
    public static SiteAddQrBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup and left unchanged when a check fails, so the throw
        // below reports that view. For example, a missing close button leaves id at
        // siteQRCloseButton.
        int id = R.id.siteQRBarcodeView;
        DecoratedBarcodeView barcodeView = ViewBindings.findChildViewById(rootView, id);
        if (barcodeView != null) {
            id = R.id.siteQRCloseButton;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton != null) {
                id = R.id.siteQrCameraChangeButton;
                AppCompatImageView cameraChangeButton = ViewBindings.findChildViewById(rootView, id);
                if (cameraChangeButton != null) {
                    // Reached only when all three views are found; the root must be a
                    // ConstraintLayout or the cast throws.
                    return new SiteAddQrBinding((ConstraintLayout) rootView, barcodeView, closeButton, cameraChangeButton);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SiteAddQrBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SiteAddQrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, then adds the root to parent only if attachToParent is true, which
        // then requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_activity_site_add_qr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
