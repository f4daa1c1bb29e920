/*
 * Inflates or wraps the progress layout and keeps typed references to its cancel button, message
 * text and progress bar. inflate builds the view tree and hands the root to bind. bind looks up
 * each child by id in a fixed order and either returns a fully populated instance or throws,
 * naming the first id it could not find. Instances come only from bind, so every public field is
 * non-null once an object exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zennenor.android.idismobileplus.R;

public final class ProgressViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MaterialButton loadingCancelButton;

    @NonNull
    public final TextView loadingMessageTextView;

    @NonNull
    public final ProgressBar progressAnimationView;

    private ProgressViewBinding(
            @NonNull RelativeLayout rootView,
            @NonNull MaterialButton loadingCancelButton,
            @NonNull TextView loadingMessageTextView,
            @NonNull ProgressBar progressAnimationView) {
        this.rootView = rootView;
        this.loadingCancelButton = loadingCancelButton;
        this.loadingMessageTextView = loadingMessageTextView;
        this.progressAnimationView = progressAnimationView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflating against parent with attachToRoot false lets parent supply layout params
        // without adding the view. The addView below attaches it only when asked, so a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_view_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressViewBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // A break leaves this block before the return, so id still holds the lookup that failed.
        // For example, with the message view absent, id is R.id.loadingMessageTextView and the
        // thrown message ends with that resource name.
        missingId: {
            id = R.id.loadingCancelButton;
            MaterialButton loadingCancelButton = ViewBindings.findChildViewById(rootView, id);
            if (loadingCancelButton == null) {
                break missingId;
            }

            id = R.id.loadingMessageTextView;
            TextView loadingMessageTextView = ViewBindings.findChildViewById(rootView, id);
            if (loadingMessageTextView == null) {
                break missingId;
            }

            id = R.id.progressAnimationView;
            ProgressBar progressAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (progressAnimationView == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed. The root must be a RelativeLayout, or
            // this cast throws ClassCastException instead of the missing-view exception.
            return new ProgressViewBinding((RelativeLayout) rootView, loadingCancelButton,
                    loadingMessageTextView, progressAnimationView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
