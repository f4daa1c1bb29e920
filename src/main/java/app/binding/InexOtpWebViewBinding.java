/*
 * Wraps the layout_activity_inex_otp_webview screen, whose ConstraintLayout root holds one
 * WebView, and exposes that WebView as a typed field once bind has found it by ID.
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

public final class InexOtpWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the reference is held; this class applies no WebView settings, so callers configure it
   * after binding.
   */
  @NonNull
  public final WebView inexOtpWebView;

  private InexOtpWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView inexOtpWebView) {
    this.rootView = rootView;
    this.inexOtpWebView = inexOtpWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InexOtpWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InexOtpWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the view; attachToParent true adds it below and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_activity_inex_otp_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InexOtpWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With the WebView absent, the break leads to a NullPointerException naming inexOtpWebView;
      // a view of another class under that ID throws ClassCastException on this assignment
      // instead.
      id = R.id.inexOtpWebView;
      WebView inexOtpWebView = ViewBindings.findChildViewById(rootView, id);
      if (inexOtpWebView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new InexOtpWebViewBinding((ConstraintLayout) rootView, inexOtpWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
