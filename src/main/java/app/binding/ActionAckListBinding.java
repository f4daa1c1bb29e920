/*
 * Holds typed references to the views of the layout_activity_action_ack_list layout: a
 * ConstraintLayout root, an included top bar wrapped in its own CommonTopBarBinding, an image view
 * and a RecyclerView. Callers either call inflate, which builds the view tree and hands its root
 * to bind, or pass an already inflated root straight to bind. bind resolves every child by ID and
 * throws NullPointerException naming the first absent view, so a returned binding holds no null
 * field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;

public final class ActionAckListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a plain view: bind wraps the view found under this ID in a CommonTopBarBinding, so the top
   * bar's own views are reached through this object.
   */
  @NonNull
  public final CommonTopBarBinding ackMessageTitleLayout;

  @NonNull
  public final AppCompatImageView actionAckLine;

  @NonNull
  public final RecyclerView actionAckRecyclerView;

  private ActionAckListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTopBarBinding ackMessageTitleLayout,
      @NonNull AppCompatImageView actionAckLine, @NonNull RecyclerView actionAckRecyclerView) {
    this.rootView = rootView;
    this.ackMessageTitleLayout = ackMessageTitleLayout;
    this.actionAckLine = actionAckLine;
    this.actionAckRecyclerView = actionAckRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionAckListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionAckListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view while the parent still supplies
    // layout parameters; attaching happens just below, and only on request. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_activity_action_ack_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionAckListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the ID that failed. For
    // example, if the title layout is found but actionAckLine is not, the message names
    // actionAckLine. Lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.ackMessageTitleLayout;
      View ackMessageTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (ackMessageTitleLayout == null) {
        break missingId;
      }
      CommonTopBarBinding binding_ackMessageTitleLayout = CommonTopBarBinding.bind(ackMessageTitleLayout);

      id = R.id.actionAckLine;
      AppCompatImageView actionAckLine = ViewBindings.findChildViewById(rootView, id);
      if (actionAckLine == null) {
        break missingId;
      }

      id = R.id.actionAckRecyclerView;
      RecyclerView actionAckRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (actionAckRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActionAckListBinding((ConstraintLayout) rootView, binding_ackMessageTitleLayout,
          actionAckLine, actionAckRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
