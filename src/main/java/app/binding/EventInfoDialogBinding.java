/*
 * Gives typed access to the four text views of a dialog layout whose root is a LinearLayout, so
 * callers do not have to look up IDs themselves. Both inflate overloads build the view tree from
 * the layout resource and pass its root to bind. bind checks that every required child exists
 * before it calls the private constructor, so an instance only exists when all four fields are
 * set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zennenor.android.idismobileplus.R;

public final class EventInfoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView deviceIdTextView;

  @NonNull
  public final MaterialTextView eventDescriptionTextView;

  @NonNull
  public final MaterialTextView eventNameTextView;

  @NonNull
  public final MaterialTextView eventTimeTextView;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private EventInfoDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView deviceIdTextView,
      @NonNull MaterialTextView eventDescriptionTextView,
      @NonNull MaterialTextView eventNameTextView, @NonNull MaterialTextView eventTimeTextView) {
    this.rootView = rootView;
    this.deviceIdTextView = deviceIdTextView;
    this.eventDescriptionTextView = eventDescriptionTextView;
    this.eventNameTextView = eventNameTextView;
    this.eventTimeTextView = eventTimeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout parameters, and the root is attached by hand.
    // Inflating with attach set to true would return the parent instead of the root that bind
    // needs. When attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.layout_dialog_inex_event_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventInfoDialogBinding bind(@NonNull View rootView) {
    // Each step stores its ID here before the lookup, so a break leaves the ID of the first view
    // that is missing in the order below.
    int id;
    missingId: {
      id = R.id.deviceIdTextView;
      MaterialTextView deviceIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdTextView == null) {
        break missingId;
      }

      id = R.id.eventDescriptionTextView;
      MaterialTextView eventDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.eventNameTextView;
      MaterialTextView eventNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventNameTextView == null) {
        break missingId;
      }

      id = R.id.eventTimeTextView;
      MaterialTextView eventTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventTimeTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new EventInfoDialogBinding((LinearLayout) rootView, deviceIdTextView,
          eventDescriptionTextView, eventNameTextView, eventTimeTextView);
    }
    // getResourceName turns the number into the resource's name, so the message names the view
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
