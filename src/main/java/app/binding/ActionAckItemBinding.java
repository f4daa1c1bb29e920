/*
 * Binds one row of the action acknowledge list, giving typed access to its date-time, device, name
 * and indicator views. Only the three-argument inflate is offered, so each row is inflated against
 * a given parent. inflate hands the root to bind, which resolves all five children in order and
 * throws, naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;

public final class ActionAckItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatTextView dateTimeText;
    @NonNull
    public final AppCompatTextView deviceText;
    @NonNull
    public final AppCompatImageView indicatorImage;
    @NonNull
    public final ConstraintLayout indicatorLayout;
    @NonNull
    public final AppCompatTextView nameText;

    private ActionAckItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView dateTimeText, @NonNull AppCompatTextView deviceText, @NonNull AppCompatImageView indicatorImage, @NonNull ConstraintLayout indicatorLayout, @NonNull AppCompatTextView nameText) {
        this.rootLayout = rootLayout;
        this.dateTimeText = dateTimeText;
        this.deviceText = deviceText;
        this.indicatorImage = indicatorImage;
        this.indicatorLayout = indicatorLayout;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActionAckItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always passed false for attaching; parent only supplies layout
        // parameters, and attaching happens below if requested.
        View root = inflater.inflate(R.layout.layout_item_action_ack, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionAckItemBinding bind(@NonNull View rootView) {
        // Tracks the ID just looked up, so the exception after the nested checks names the view
        // that was missing.
        int id;
        id = R.id.actionAckItemDateTime;
        AppCompatTextView dateTimeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (dateTimeText != null) {
            id = R.id.actionAckItemDevice;
            AppCompatTextView deviceText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (deviceText != null) {
                id = R.id.actionAckItemIndicatorImageView;
                AppCompatImageView indicatorImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (indicatorImage != null) {
                    id = R.id.actionAckItemIndicatorLayout;
                    ConstraintLayout indicatorLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (indicatorLayout != null) {
                        id = R.id.actionAckItemName;
                        AppCompatTextView nameText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                        if (nameText != null) {
                            // Casting the root to ConstraintLayout throws ClassCastException if
                            // the row's top view is another layout type.
                            return new ActionAckItemBinding((ConstraintLayout) rootView, dateTimeText, deviceText, indicatorImage, indicatorLayout, nameText);
                        }
                    }
                }
            }
        }
        // Example: if actionAckItemIndicatorLayout is missing, the first three lookups succeed and
        // id is left at that ID, so the message names package:id/actionAckItemIndicatorLayout and
        // the name lookup never runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
