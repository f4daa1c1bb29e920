/*
 * Shows the open-source licence notices: onCreate inflates the shared license layout, sets the
 * title, points the back button at onBackNavigate and loads a bundled HTML page into the WebView.
 */
package com.zennenor.android.rasmobile.setting.pages;

import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;

import app.binding.SettingLicenseBinding;

import com.zennenor.android.idismobileplus.R;

public final class SettingLicenseActivity extends BaseActivity {

  private SettingLicenseBinding binding;

  private static final void handleBackClick(SettingLicenseActivity activity, View v) {
    activity.onBackNavigate();
  }

  @Override
  public void onLoadingHidden() {
  }

  @Override
  public void onBackNavigate() {
    // Closing this activity returns to the screen that started it.
    this.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.binding = SettingLicenseBinding.inflate(this.getLayoutInflater());
    this.setContentViewWithStyle(this.binding.getRoot(), true);
    this.binding.settingLicenseTopLayout.titleText.setText(getString(R.string.RS_OPENSOURCE_LICENSE));
    this.binding.settingLicenseTopLayout.backButton.setOnClickListener(v -> {
      handleBackClick(this, v);
    });


    this.binding.settingLicenseWebView.loadUrl("file:///android_asset/open_source_licenses.html");
  }
}
