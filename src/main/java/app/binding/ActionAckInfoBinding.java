/*
 * Wraps the action acknowledge info screen layout so callers reach its views through typed fields
 * instead of repeated lookups. Callers either inflate the layout, which hands the new root to
 * bind, or call bind on a view that is already inflated. bind resolves every child by resource ID
 * and passes them all to the private constructor, so a binding exists only once every view was
 * found. The title bar is a nested layout wrapped by CommonTopBarBinding, so its own children are
 * checked by that class. All fields are final and keep the same view objects for the life of the
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zennenor.android.idismobileplus.R;

public final class ActionAckInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatTextView ackPriorityText;
    @NonNull
    public final ConstraintLayout infoButtonLayout;
    @NonNull
    public final AppCompatEditText commentEdit;
    @NonNull
    public final AppCompatImageView commentBackButton;
    @NonNull
    public final AppCompatTextView deviceText;
    @NonNull
    public final MaterialButton executeButton;
    @NonNull
    public final AppCompatImageView infoImageView;
    @NonNull
    public final AppCompatTextView messageText;
    @NonNull
    public final MaterialButton moveToButton;
    @NonNull
    public final AppCompatImageView priorityImage;
    @NonNull
    public final AppCompatTextView timeText;
    /**
     * Holds a binding of the nested title bar, not a plain view, so its parts are reached through
     * its own fields, for example titleBar.titleText.
     */
    @NonNull
    public final CommonTopBarBinding titleBar;
    @NonNull
    public final AppCompatImageView lineImage;

    /**
     * Private, so instances come only from bind, which supplies every argument after checking it
     * is non-null.
     */
    private ActionAckInfoBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView ackPriorityText, @NonNull ConstraintLayout infoButtonLayout, @NonNull AppCompatEditText commentEdit, @NonNull AppCompatImageView commentBackButton, @NonNull AppCompatTextView deviceText, @NonNull MaterialButton executeButton, @NonNull AppCompatImageView infoImageView, @NonNull AppCompatTextView messageText, @NonNull MaterialButton moveToButton, @NonNull AppCompatImageView priorityImage, @NonNull AppCompatTextView timeText, @NonNull CommonTopBarBinding titleBar, @NonNull AppCompatImageView lineImage) {
        this.rootLayout = rootLayout;
        this.ackPriorityText = ackPriorityText;
        this.infoButtonLayout = infoButtonLayout;
        this.commentEdit = commentEdit;
        this.commentBackButton = commentBackButton;
        this.deviceText = deviceText;
        this.executeButton = executeButton;
        this.infoImageView = infoImageView;
        this.messageText = messageText;
        this.moveToButton = moveToButton;
        this.priorityImage = priorityImage;
        this.timeText = timeText;
        this.titleBar = titleBar;
        this.lineImage = lineImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActionAckInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false to the three-argument overload, so no parent supplies
        // layout parameters for the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionAckInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true; a non-null
        // parent still lets it build layout parameters for the root, and attaching is done by the
        // explicit addView below.
        View root = inflater.inflate(R.layout.layout_activity_action_ack_info, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, since addView is called on it
            // directly.
            parent.addView(root);
        }
        // bind runs after attaching, so if a view is missing the exception is thrown while the
        // root is already in parent.
        return bind(root);
    }

    @NonNull
    public static ActionAckInfoBinding bind(@NonNull View rootView) {
        // Holds the ID of the view being looked up; each step sets it before searching, so when a
        // lookup returns null and control falls out of the nested ifs, it names that view.
        int id;
        id = R.id.actionAckAckPriorityText;
        // Lookups run in a fixed order and stop at the first null, so a layout missing several
        // views reports only the earliest one in this order.
        AppCompatTextView ackPriorityText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (ackPriorityText != null) {
            id = R.id.actionAckInfoButtonLayout;
            ConstraintLayout infoButtonLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (infoButtonLayout != null) {
                id = R.id.actionAckInfoComment;
                AppCompatEditText commentEdit = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
                if (commentEdit != null) {
                    id = R.id.actionAckInfoCommentBack;
                    AppCompatImageView commentBackButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (commentBackButton != null) {
                        id = R.id.actionAckInfoDeviceText;
                        AppCompatTextView deviceText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                        if (deviceText != null) {
                            id = R.id.actionAckInfoExecuteButton;
                            MaterialButton executeButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                            if (executeButton != null) {
                                id = R.id.actionAckInfoImageView;
                                AppCompatImageView infoImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                if (infoImageView != null) {
                                    id = R.id.actionAckInfoMessageText;
                                    AppCompatTextView messageText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (messageText != null) {
                                        id = R.id.actionAckInfoMoveToButton;
                                        MaterialButton moveToButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                                        if (moveToButton != null) {
                                            id = R.id.actionAckInfoPriorityImage;
                                            AppCompatImageView priorityImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (priorityImage != null) {
                                                id = R.id.actionAckInfoTimeText;
                                                AppCompatTextView timeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                if (timeText != null) {
                                                    // The ID is assigned inside the call, which keeps id
                                                    // current for the error message just as the separate
                                                    // assignments above do.
                                                    View titleLayout = ViewBindings.findChildViewById(rootView, id = R.id.actionAckInfoTitleLayout);
                                                    if (titleLayout != null) {
                                                        // If the title layout exists but lacks one of its
                                                        // own children, CommonTopBarBinding.bind throws with
                                                        // that child's ID rather than one from this method.
                                                        CommonTopBarBinding titleBar = CommonTopBarBinding.bind(titleLayout);
                                                        AppCompatImageView lineImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id = R.id.actionAckLine);
                                                        if (lineImage != null) {
                                                            // The root is cast to ConstraintLayout, so binding a
                                                            // view of another type throws ClassCastException
                                                            // here, after all lookups have succeeded.
                                                            return new ActionAckInfoBinding((ConstraintLayout) rootView, ackPriorityText, infoButtonLayout, commentEdit, commentBackButton, deviceText, executeButton, infoImageView, messageText, moveToButton, priorityImage, timeText, titleBar, lineImage);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. Example: if actionAckInfoComment is absent,
        // the first two lookups succeed, id still equals R.id.actionAckInfoComment, and the
        // message becomes the prefix plus its full resource name, of the form
        // package:id/actionAckInfoComment.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that does not match this binding is reported as NullPointerException, so
        // callers never get a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
