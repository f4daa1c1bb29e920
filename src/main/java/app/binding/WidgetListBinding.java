/*
 * Binds the layout_widget_list layout: a RecyclerView, an included top bar wrapped in a
 * CommonTopBarBinding, and the ConstraintLayout root itself. inflate builds the tree and calls
 * bind. bind looks up the two children by ID and throws NullPointerException naming the first one
 * absent. The root needs no lookup, so it is also stored as rootContainer.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;

public final class WidgetListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView widgetConfigureRecyclerView;

  @NonNull
  public final CommonTopBarBinding widgetConfigureTopLayout;

  /**
   * The same object as rootView and getRoot's result. It is set from the cast in bind rather than
   * found by ID, so it is never reported missing.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  private WidgetListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView widgetConfigureRecyclerView,
      @NonNull CommonTopBarBinding widgetConfigureTopLayout,
      @NonNull ConstraintLayout rootContainer) {
    this.rootView = rootView;
    this.widgetConfigureRecyclerView = widgetConfigureRecyclerView;
    this.widgetConfigureTopLayout = widgetConfigureTopLayout;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the view; attachToParent true adds it below and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_widget_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetListBinding bind(@NonNull View rootView) {
    int id;
    // The RecyclerView is looked up before the top bar, so a tree missing both reports
    // widgetConfigureRecyclerView.
    missingId: {
      id = R.id.widgetConfigureRecyclerView;
      RecyclerView widgetConfigureRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (widgetConfigureRecyclerView == null) {
        break missingId;
      }

      id = R.id.widgetConfigureTopLayout;
      // Fetched as a plain View and null-checked before CommonTopBarBinding.bind wraps it; only
      // the wrapping binding is stored.
      View widgetConfigureTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (widgetConfigureTopLayout == null) {
        break missingId;
      }
      CommonTopBarBinding binding_widgetConfigureTopLayout = CommonTopBarBinding.bind(widgetConfigureTopLayout);

      // No lookup is done here: the root is cast and reused, so the first and last constructor
      // arguments below are the same object, and a root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      return new WidgetListBinding((ConstraintLayout) rootView, widgetConfigureRecyclerView,
          binding_widgetConfigureTopLayout, rootContainer);
    }
    // Reached only through a break, with id holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
