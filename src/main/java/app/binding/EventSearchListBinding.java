/*
 * Binds the event search result screen: a RecyclerView, a bottom area with a next button, and a
 * top bar wrapped by CommonTopBarBinding. Callers either inflate the layout or bind an existing
 * view; both paths end in bind, which resolves the views in a fixed order and builds the binding
 * only when all are present. The nested top bar is bound last, so its own children are checked
 * only after the other three views were found.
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

import com.google.android.material.button.MaterialButton;
import com.zennenor.android.idismobileplus.R;

public final class EventSearchListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final MaterialButton nextButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final CommonTopBarBinding topBar;

    private EventSearchListBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout bottomLayout, @NonNull MaterialButton nextButton, @NonNull RecyclerView recyclerView, @NonNull CommonTopBarBinding topBar) {
        this.rootLayout = rootLayout;
        this.bottomLayout = bottomLayout;
        this.nextButton = nextButton;
        this.recyclerView = recyclerView;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static EventSearchListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so no layout parameters from a parent are applied to the
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EventSearchListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach; parent only supplies layout parameters, and addView below
        // attaches when asked.
        View root = inflater.inflate(R.layout.layout_acitivity_event_search_list, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EventSearchListBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.eventSearchListBottomLayout;
        ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (bottomLayout != null) {
            MaterialButton nextButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id = R.id.eventSearchListNextButton);
            if (nextButton != null) {
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id = R.id.eventSearchListRecyclerView);
                if (recyclerView != null) {
                    // Looked up as a plain View and then wrapped; its type is checked by the
                    // RelativeLayout cast inside CommonTopBarBinding.bind.
                    View topLayout = ViewBindings.findChildViewById(rootView, id = R.id.eventSearchListTopLayout);
                    if (topLayout != null) {
                        // If the top bar lacks one of its children, the exception comes from
                        // CommonTopBarBinding.bind with that child's ID, and the id held here is
                        // not used.
                        CommonTopBarBinding topBar = CommonTopBarBinding.bind(topLayout);
                        // Reached only when all four lookups succeeded; the root must be a
                        // ConstraintLayout for this cast.
                        return new EventSearchListBinding((ConstraintLayout) rootView, bottomLayout, nextButton, recyclerView, topBar);
                    }
                }
            }
        }
        // Example: with bottomLayout and nextButton present but the RecyclerView missing, id holds
        // R.id.eventSearchListRecyclerView, the message names it, and the top bar is never looked
        // up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
