/*
 * Wraps a list-item layout and exposes its two text views as typed fields. inflate builds the view
 * tree and hands it to bind, which finds each child by id before calling the private constructor,
 * so a binding never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;

public final class NetworkServiceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView networkServiceItemDescription;

  @NonNull
  public final AppCompatTextView networkServiceItemTitle;

  private NetworkServiceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView networkServiceItemDescription,
      @NonNull AppCompatTextView networkServiceItemTitle) {
    this.rootView = rootView;
    this.networkServiceItemDescription = networkServiceItemDescription;
    this.networkServiceItemTitle = networkServiceItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater only takes layout parameters from parent and returns the layout root
    // itself, which bind needs; attaching happens separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_network_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkServiceItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // id is set before each lookup, so a break leaves it naming the first absent view, e.g.
    // id/networkServiceItemTitle when only the title is missing.
    missingId: {
      id = R.id.networkServiceItemDescription;
      AppCompatTextView networkServiceItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (networkServiceItemDescription == null) {
        break missingId;
      }

      id = R.id.networkServiceItemTitle;
      AppCompatTextView networkServiceItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (networkServiceItemTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout at the layout root; any other root type throws
      // ClassCastException.
      return new NetworkServiceItemBinding((ConstraintLayout) rootView,
          networkServiceItemDescription, networkServiceItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
