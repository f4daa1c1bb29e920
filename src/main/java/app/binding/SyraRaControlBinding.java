/*
 * Holds typed references to the views of a control layout with a status text, two buttons and two
 * guidelines. inflate builds the layout and delegates to bind, which resolves each child by id,
 * fails on the first absent one, and passes the results to a private constructor. Unlike the other
 * views, contentLayout is not searched for: it is the root view itself, so the same object is
 * reachable through both contentLayout and getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zennenor.android.idismobileplus.R;

public final class SyraRaControlBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout buttonLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Guideline is a ConstraintLayout helper that positions constraints and draws nothing.
     */
    @NonNull
    public final Guideline leftGuideline;

    @NonNull
    public final MaterialButton modeToggleButton;

    @NonNull
    public final Guideline rightGuideLine;

    @NonNull
    public final MaterialButton sirenOffButton;

    @NonNull
    public final AppCompatTextView statusText;

    private SyraRaControlBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout buttonLayout, @NonNull ConstraintLayout contentLayout,
            @NonNull Guideline leftGuideline, @NonNull MaterialButton modeToggleButton,
            @NonNull Guideline rightGuideLine, @NonNull MaterialButton sirenOffButton,
            @NonNull AppCompatTextView statusText) {
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        this.contentLayout = contentLayout;
        this.leftGuideline = leftGuideline;
        this.modeToggleButton = modeToggleButton;
        this.rightGuideLine = rightGuideLine;
        this.sirenOffButton = sirenOffButton;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SyraRaControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SyraRaControlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params; the root is attached below by hand, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_view_syrara_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SyraRaControlBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups do not follow constructor order: modeToggleButton is resolved after
            // sirenOffButton. This does not matter, since each lookup is checked on its own.
            id = R.id.syraRaControlButtonLayout;
            ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            // Cast instead of findChildViewById, because that search covers only descendants and
            // would never return the root; a root that is not a ConstraintLayout throws
            // ClassCastException here, before the remaining lookups run.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.syraRaControlLeftGuidLine;
            Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
            if (leftGuideline == null) {
                break missingId;
            }

            id = R.id.syraRaControlRightGuidLine;
            Guideline rightGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (rightGuideLine == null) {
                break missingId;
            }

            id = R.id.syraRaControlSirenOffButton;
            MaterialButton sirenOffButton = ViewBindings.findChildViewById(rootView, id);
            if (sirenOffButton == null) {
                break missingId;
            }

            // If this button were missing, id would already hold syraRaModeToggleButton when the
            // block is left, so the message names it.
            id = R.id.syraRaModeToggleButton;
            MaterialButton modeToggleButton = ViewBindings.findChildViewById(rootView, id);
            if (modeToggleButton == null) {
                break missingId;
            }

            id = R.id.syraRaStatusText;
            AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // rootView is passed twice: once as the root and once, through contentLayout, as the
            // content layout.
            return new SyraRaControlBinding((ConstraintLayout) rootView, buttonLayout,
                    contentLayout, leftGuideline, modeToggleButton, rightGuideLine, sirenOffButton,
                    statusText);
        }
        // Reached only through a break, with id naming the first absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
