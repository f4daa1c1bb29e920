/*
 * Shows a barcode scanner screen built on the journeyapps CaptureManager. onCreate creates the
 * manager and starts it. Each later lifecycle and permission callback is then forwarded to the
 * manager, so scanning follows the activity's state.
 */
package com.zennenor.android.rasmobile.add.barcode;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.base.BaseActivity;
import app.binding.SiteAddQrBinding;

import com.journeyapps.barcodescanner.CaptureManager;

public final class CustomBarcodeCaptureActivity extends BaseActivity {

    private SiteAddQrBinding binding;
    private CaptureManager captureManager;

    @Override
    public void onBackNavigate() {
        finish();
    }

    @Override
    public void onLoadingHidden() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = SiteAddQrBinding.inflate(getLayoutInflater());
        setContentViewWithStyle(this.binding.getRoot(), true);
        // Clears the scanner's default status text so no prompt is shown over the preview.
        this.binding.siteQRBarcodeView.getStatusView().setText("");

        this.captureManager = new CaptureManager(this, this.binding.siteQRBarcodeView);
        // The intent and saved state must be read before decode, which starts a single scan with
        // those settings.
        this.captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        this.captureManager.decode();

        this.binding.siteQRCloseButton.setOnClickListener(view -> closeActivity(this, view));
        // 8 is View.GONE, so the camera-switch button is hidden and its listener does nothing.
        this.binding.siteQrCameraChangeButton.setVisibility(8);
        this.binding.siteQrCameraChangeButton.setOnClickListener(CustomBarcodeCaptureActivity::onPlaceholderClick);
    }

    private static final void onPlaceholderClick(View view) {
    }

    private static final void closeActivity(CustomBarcodeCaptureActivity activity, View view) {
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This and the forwarding methods below assume onCreate has already set captureManager.
        this.captureManager.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.captureManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        this.captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.captureManager.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.captureManager.onSaveInstanceState(outState);
    }
}
