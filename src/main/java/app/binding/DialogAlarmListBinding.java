/*
 * Binds the alarm list dialog layout, rooted in a ConstraintLayout, to its one RecyclerView.
 * inflate builds the tree, and bind finds the list once or throws if it is absent.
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

public final class DialogAlarmListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView alarmRecyclerView;

  private DialogAlarmListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView alarmRecyclerView) {
    this.rootView = rootView;
    this.alarmRecyclerView = alarmRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attaching, so the root gets no layout parameters from
   * a container.
   */
  @NonNull
  public static DialogAlarmListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlarmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_alarm_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlarmListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets the null check jump straight to the error path, which names the ID
    // stored in id.
    missingId: {
      id = R.id.alarmRecyclerView;
      RecyclerView alarmRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (alarmRecyclerView == null) {
        break missingId;
      }

      return new DialogAlarmListBinding((ConstraintLayout) rootView, alarmRecyclerView);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the view
    // within the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
