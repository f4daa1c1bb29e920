/*
 * Binds the license screen layout: a constraint root containing an included top bar and a web
 * view. bind finds the top bar's root view and wraps it in its own CommonTopBarBinding, so callers
 * reach the top bar's children through that nested binding. It then finds the web view. A missing
 * view ends in a NullPointerException naming its resource id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;

public final class SettingLicenseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTopBarBinding settingLicenseTopLayout;

  @NonNull
  public final WebView settingLicenseWebView;

  private SettingLicenseBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTopBarBinding settingLicenseTopLayout, @NonNull WebView settingLicenseWebView) {
    this.rootView = rootView;
    this.settingLicenseTopLayout = settingLicenseTopLayout;
    this.settingLicenseWebView = settingLicenseWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout params; attaching is done
    // explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_activity_setting_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingLicenseBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.settingLicenseTopLayout;
      View settingLicenseTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLicenseTopLayout == null) {
        break missingId;
      }
      // The included layout is bound right after its root is found and before the web view lookup,
      // so any error raised by CommonTopBarBinding.bind comes first.
      CommonTopBarBinding binding_settingLicenseTopLayout = CommonTopBarBinding.bind(settingLicenseTopLayout);

      id = R.id.settingLicenseWebView;
      WebView settingLicenseWebView = ViewBindings.findChildViewById(rootView, id);
      if (settingLicenseWebView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new SettingLicenseBinding((ConstraintLayout) rootView, binding_settingLicenseTopLayout,
          settingLicenseWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
