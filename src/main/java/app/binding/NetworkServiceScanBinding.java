/*
 * Binds the network service scan layout. It gives typed access to a RecyclerView, a restart image,
 * a search text field, its input area, a utility ConstraintLayout and an included top bar. Both
 * inflate overloads inflate the layout without attaching it during inflation, then call bind. bind
 * checks the six children in a fixed order and binds the included top bar through its own binding
 * class. It either returns a fully populated holder or throws, naming the first view it failed to
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zennenor.android.idismobileplus.R;

/**
 * The fields are final and set only through the private constructor, which bind calls after every
 * lookup has succeeded.
 */
public final class NetworkServiceScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView scanRecyclerView;

  @NonNull
  public final AppCompatImageView scanRestartImage;

  @NonNull
  public final TextInputEditText searchEditText;

  @NonNull
  public final RelativeLayout searchInputArea;

  /**
   * This holds the nested binding for the included top bar, not the bar's View; use its fields to
   * reach the bar's children.
   */
  @NonNull
  public final CommonTopBarBinding topLayout;

  @NonNull
  public final ConstraintLayout utilLayout;

  private NetworkServiceScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView scanRecyclerView, @NonNull AppCompatImageView scanRestartImage,
      @NonNull TextInputEditText searchEditText, @NonNull RelativeLayout searchInputArea,
      @NonNull CommonTopBarBinding topLayout, @NonNull ConstraintLayout utilLayout) {
    this.rootView = rootView;
    this.scanRecyclerView = scanRecyclerView;
    this.scanRestartImage = scanRestartImage;
    this.searchEditText = searchEditText;
    this.searchInputArea = searchInputArea;
    this.topLayout = topLayout;
    this.utilLayout = utilLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, so the returned root is detached.
   */
  @NonNull
  public static NetworkServiceScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkServiceScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root rather than parent, while parent,
    // if present, still shapes the layout parameters.
    View root = inflater.inflate(R.layout.layout_activity_network_service_scan, parent, false);
    // When attachToParent is true a non-null parent is required, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkServiceScanBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks to the throw after this block with id still holding that lookup's
    // id, so only the earliest missing view is reported. If the search field and the util layout
    // are both absent, the message names networkServiceScanSearchEditText.
    missingId: {
      id = R.id.networkServiceScanRecyclerView;
      // findChildViewById returns null, rather than throwing, when no descendant of rootView
      // carries the id.
      RecyclerView scanRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (scanRecyclerView == null) {
        break missingId;
      }

      id = R.id.networkServiceScanRestartImageView;
      AppCompatImageView scanRestartImage = ViewBindings.findChildViewById(rootView, id);
      if (scanRestartImage == null) {
        break missingId;
      }

      id = R.id.networkServiceScanSearchEditText;
      TextInputEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.networkServiceScanSearchInputArea;
      RelativeLayout searchInputArea = ViewBindings.findChildViewById(rootView, id);
      if (searchInputArea == null) {
        break missingId;
      }

      id = R.id.networkServiceScanTopLayout;
      // The included top bar is found as a plain View and then wrapped by its own binding.
      View topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }
      // This call runs before the util layout lookup, so a problem inside the top bar surfaces
      // before networkServiceScanUtilLayout is checked.
      CommonTopBarBinding binding_topLayout = CommonTopBarBinding.bind(topLayout);

      id = R.id.networkServiceScanUtilLayout;
      ConstraintLayout utilLayout = ViewBindings.findChildViewById(rootView, id);
      if (utilLayout == null) {
        break missingId;
      }

      // All lookups succeeded; the root cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new NetworkServiceScanBinding((ConstraintLayout) rootView, scanRecyclerView,
          scanRestartImage, searchEditText, searchInputArea, binding_topLayout, utilLayout);
    }
    // getResourceName expands the integer id to a package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
