/*
 * Binds a list screen layout: a nested top-bar binding, a RecyclerView and a separator image, all
 * under a ConstraintLayout root. inflate produces the tree and bind resolves each child in turn,
 * wrapping the included top-bar view in its own CommonTopBarBinding before checking the rest. The
 * private constructor is reached only after every lookup succeeds.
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

public final class PushListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTopBarBinding pushMessageTitleLayout;

  @NonNull
  public final RecyclerView pushRecyclerView;

  @NonNull
  public final AppCompatImageView separator01;

  private PushListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTopBarBinding pushMessageTitleLayout,
      @NonNull RecyclerView pushRecyclerView, @NonNull AppCompatImageView separator01) {
    this.rootView = rootView;
    this.pushMessageTitleLayout = pushMessageTitleLayout;
    this.pushRecyclerView = pushRecyclerView;
    this.separator01 = separator01;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new root instead of parent; attaching is done separately so
    // bind always receives the layout root.
    View root = inflater.inflate(R.layout.layout_activity_pushlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushListBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.pushMessageTitleLayout;
      // Found as a plain View because it is handed whole to CommonTopBarBinding.bind rather than
      // stored directly.
      View pushMessageTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (pushMessageTitleLayout == null) {
        break missingId;
      }
      // The nested bind runs before the recycler and separator are looked up, so any error it
      // raises surfaces ahead of a missing pushRecyclerView or separator01.
      CommonTopBarBinding binding_pushMessageTitleLayout = CommonTopBarBinding.bind(pushMessageTitleLayout);

      id = R.id.pushRecyclerView;
      RecyclerView pushRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pushRecyclerView == null) {
        break missingId;
      }

      id = R.id.separator01;
      AppCompatImageView separator01 = ViewBindings.findChildViewById(rootView, id);
      if (separator01 == null) {
        break missingId;
      }

      return new PushListBinding((ConstraintLayout) rootView, binding_pushMessageTitleLayout,
          pushRecyclerView, separator01);
    }
    // Reached only by a break, with id holding the first failed lookup, e.g. id/separator01 when
    // the other two views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
