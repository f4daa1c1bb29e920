/*
 * Binds a list item whose root is a LinearLayout holding two text views. inflate inflates the item
 * without attaching it during inflation and passes it to bind. bind finds the two text views by id
 * and reuses the root itself as infoLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;

/**
 * Only bind calls the private constructor, so a holder exists only after both text views were
 * found.
 */
public final class WidgetListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstInfoText;

  @NonNull
  public final TextView secondInfoText;

  /**
   * This is the same LinearLayout object that getRoot returns, not a separate child.
   */
  @NonNull
  public final LinearLayout infoLayout;

  private WidgetListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView firstInfoText,
      @NonNull TextView secondInfoText, @NonNull LinearLayout infoLayout) {
    this.rootView = rootView;
    this.firstInfoText = firstInfoText;
    this.secondInfoText = secondInfoText;
    this.infoLayout = infoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the item itself, which bind needs; parent
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_widget_list_item, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null lookup breaks out to the throw below with id still set to that lookup, so when both
    // text views are missing, firstInfoView is the one named.
    missingId: {
      id = R.id.firstInfoView;
      TextView firstInfoText = ViewBindings.findChildViewById(rootView, id);
      if (firstInfoText == null) {
        break missingId;
      }

      id = R.id.secondInfoView;
      TextView secondInfoText = ViewBindings.findChildViewById(rootView, id);
      if (secondInfoText == null) {
        break missingId;
      }

      // infoLayout is taken from rootView by a cast rather than looked up, since findChildViewById
      // searches only below the root; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout infoLayout = (LinearLayout) rootView;

      return new WidgetListItemBinding((LinearLayout) rootView, firstInfoText, secondInfoText,
          infoLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
