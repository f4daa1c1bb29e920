/*
 * Wraps an inflated event row and hands out typed references to its four text views. A caller
 * either inflates the row layout through inflate, which then calls bind, or passes an already
 * inflated row straight to bind. bind looks up each child by id in a fixed order. It then either
 * builds the holder or throws, naming the first id it could not find.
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

/**
 * Instances come only from bind through the private constructor, so each public field points at a
 * view that was actually found.
 */
public final class EventItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView dateTimeText;

  @NonNull
  public final AppCompatTextView deviceText;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AppCompatTextView nameText;

  private EventItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView dateTimeText, @NonNull AppCompatTextView deviceText,
      @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView nameText) {
    this.rootView = rootView;
    this.dateTimeText = dateTimeText;
    this.deviceText = deviceText;
    this.labelText = labelText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the inflater return the new row rather than the
    // parent, which is what bind needs; parent still supplies the layout parameters.
    View root = inflater.inflate(R.layout.layout_item_event, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below, with id still set, so
    // only the first missing id in this order is reported; with both the device and name views
    // absent, the message names eventItemDevice.
    missingId: {
      id = R.id.eventItemDateTime;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // descendant has the id.
      AppCompatTextView dateTimeText = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeText == null) {
        break missingId;
      }

      id = R.id.eventItemDevice;
      AppCompatTextView deviceText = ViewBindings.findChildViewById(rootView, id);
      if (deviceText == null) {
        break missingId;
      }

      id = R.id.eventItemLabel;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.eventItemName;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the row's root is not a ConstraintLayout.
      return new EventItemBinding((ConstraintLayout) rootView, dateTimeText, deviceText, labelText,
          nameText);
    }
    // getResourceName turns the integer id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
