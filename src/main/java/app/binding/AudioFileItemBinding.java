/*
 * Binds the single text view of the layout_item_audio_file layout under its ConstraintLayout root.
 * Only the three-argument inflate is offered, so callers must always state the parent and whether
 * to attach to it.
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

public final class AudioFileItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView audioFileText;

  private AudioFileItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView audioFileText) {
    this.rootView = rootView;
    this.audioFileText = audioFileText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent only supplies layout parameters and the caller attaches
    // the row later; with true the parent must not be null.
    View root = inflater.inflate(R.layout.layout_item_audio_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioFileItemBinding bind(@NonNull View rootView) {
    int id;
    // If audioFileText is absent, the break skips construction and the NullPointerException
    // message carries that ID's resource name.
    missingId: {
      id = R.id.audioFileText;
      AppCompatTextView audioFileText = ViewBindings.findChildViewById(rootView, id);
      if (audioFileText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new AudioFileItemBinding((ConstraintLayout) rootView, audioFileText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
