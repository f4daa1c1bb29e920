/*
 * Collects the three text views and the RecyclerView of the layout_view_web_live_audio layout into
 * one object under a ConstraintLayout root. Views come either from inflate, which builds the tree
 * and calls bind, or from bind on a tree inflated elsewhere. bind checks the four IDs in field
 * order and throws NullPointerException naming the first one it cannot find, so all four fields
 * are non-null after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;

public final class WebLiveAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView audioFileTitleTextView;

  @NonNull
  public final AppCompatTextView audioMicItemTextView;

  @NonNull
  public final AppCompatTextView audioMicTitleTextView;

  /**
   * Only the reference is kept; this class sets no adapter or layout manager, so callers attach
   * those after binding.
   */
  @NonNull
  public final RecyclerView audioRecyclerView;

  private WebLiveAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView audioFileTitleTextView,
      @NonNull AppCompatTextView audioMicItemTextView,
      @NonNull AppCompatTextView audioMicTitleTextView, @NonNull RecyclerView audioRecyclerView) {
    this.rootView = rootView;
    this.audioFileTitleTextView = audioFileTitleTextView;
    this.audioMicItemTextView = audioMicItemTextView;
    this.audioMicTitleTextView = audioMicTitleTextView;
    this.audioRecyclerView = audioRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebLiveAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebLiveAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view; attaching happens below only when asked,
    // and then the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_view_web_live_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebLiveAudioBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup and read only after a break. For example, a tree lacking
    // both audioMicItemTextView and audioRecyclerView reports audioMicItemTextView, because the
    // earlier miss ends the block.
    missingId: {
      id = R.id.audioFileTitleTextView;
      // Each result is cast to the declared type on assignment; a view of another class under the
      // ID throws ClassCastException rather than the missing-view error.
      AppCompatTextView audioFileTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (audioFileTitleTextView == null) {
        break missingId;
      }

      id = R.id.audioMicItemTextView;
      AppCompatTextView audioMicItemTextView = ViewBindings.findChildViewById(rootView, id);
      if (audioMicItemTextView == null) {
        break missingId;
      }

      id = R.id.audioMicTitleTextView;
      AppCompatTextView audioMicTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (audioMicTitleTextView == null) {
        break missingId;
      }

      id = R.id.audioRecyclerView;
      RecyclerView audioRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (audioRecyclerView == null) {
        break missingId;
      }

      // Reached after all four lookups succeed; the root must be a ConstraintLayout for the cast.
      return new WebLiveAudioBinding((ConstraintLayout) rootView, audioFileTitleTextView,
          audioMicItemTextView, audioMicTitleTextView, audioRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
