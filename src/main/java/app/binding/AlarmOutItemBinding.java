/*
 * Binds a list row holding a title and a pair of on and off buttons, resolving the three children
 * by ID and throwing if any is absent. It offers only inflate with a parent and bind, and inflate
 * hands the new root straight to bind.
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

import com.google.android.material.button.MaterialButton;
import com.zennenor.android.idismobileplus.R;

public final class AlarmOutItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final MaterialButton offButton;
    @NonNull
    public final MaterialButton onButton;
    @NonNull
    public final AppCompatTextView titleText;

    private AlarmOutItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull MaterialButton offButton, @NonNull MaterialButton onButton, @NonNull AppCompatTextView titleText) {
        this.rootLayout = rootLayout;
        this.offButton = offButton;
        this.onButton = onButton;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AlarmOutItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach; parent, if given, only provides layout parameters, and
        // addView below does the attaching, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_item_alarmout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlarmOutItemBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.alarmOutOffButton;
        MaterialButton offButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (offButton != null) {
            // Assigning id inside the call keeps it equal to the ID last searched, which the error
            // message below relies on.
            MaterialButton onButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id = R.id.alarmOutOnButton);
            if (onButton != null) {
                AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id = R.id.alarmOutTitle);
                if (titleText != null) {
                    // The root must be a ConstraintLayout or this cast throws ClassCastException.
                    return new AlarmOutItemBinding((ConstraintLayout) rootView, offButton, onButton, titleText);
                }
            }
        }
        // Example: with the off button present but alarmOutOnButton missing, id holds
        // R.id.alarmOutOnButton, the message names it, and the title lookup is skipped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
