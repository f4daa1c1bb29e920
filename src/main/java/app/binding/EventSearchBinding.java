/*
 * Gives typed, non-null references to every view of the event search screen layout, so callers
 * need no findViewById calls. A caller gets an instance from one of the inflate methods, which
 * build the view tree and then delegate to bind, or by calling bind on a tree that already exists.
 * bind looks up each child by its resource id in a fixed order. It builds a nested
 * CommonTopBarBinding for the top bar and fails on the first view that is absent. Once built, the
 * instance only holds final references and does no further work.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.zennenor.android.idismobileplus.R;

/**
 * Each field is final and set once by the private constructor, so an instance reflects the view
 * tree as it was at bind time; views added or replaced later are not picked up.
 */
public final class EventSearchBinding implements ViewBinding {
    /**
     * Root of the layout, kept private and exposed through getRoot; it is the same View object
     * that was passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the child found under the eventSearchButtonLayout id, not the root; use getRoot for
     * the whole screen.
     */
    @NonNull
    public final ConstraintLayout all;

    @NonNull
    public final AppCompatImageView channelIcon;

    @NonNull
    public final ConstraintLayout channelLayout;

    @NonNull
    public final ConstraintLayout channelSearchLayout;

    @NonNull
    public final NestedScrollView channelSelectScrollView;

    @NonNull
    public final AppCompatTextView channelTitle;

    @NonNull
    public final MaterialButton channelToggleButton;

    @NonNull
    public final MaterialButton durationDayButton;

    @NonNull
    public final MaterialButton durationHourButton;

    @NonNull
    public final MaterialButton durationWeekButton;

    @NonNull
    public final LinearLayout eventCheckLayout;

    @NonNull
    public final AppCompatImageView eventIcon;

    @NonNull
    public final ConstraintLayout eventLayout;

    @NonNull
    public final AppCompatTextView eventTitle;

    @NonNull
    public final MaterialButton eventToggleButton;

    @NonNull
    public final MaterialButton executeButton;

    @NonNull
    public final AppCompatImageView timeBackground;

    @NonNull
    public final AppCompatImageView timeCenterLine;

    @NonNull
    public final MaterialCheckBox timeFirstCheckBox;

    @NonNull
    public final TextView timeFromDate;

    @NonNull
    public final TextView timeFromTime;

    @NonNull
    public final AppCompatTextView timeFromTitle;

    @NonNull
    public final AppCompatImageView timeIcon;

    @NonNull
    public final MaterialCheckBox timeLastCheckBox;

    @NonNull
    public final ConstraintLayout timeLayout;

    @NonNull
    public final AppCompatTextView timeTitle;

    @NonNull
    public final TextView timeToDate;

    @NonNull
    public final TextView timeToTime;

    @NonNull
    public final AppCompatTextView timeToTitle;

    /**
     * A nested binding rather than a View: the top bar's own children are reached through this
     * object.
     */
    @NonNull
    public final CommonTopBarBinding topBar;

    @NonNull
    public final AppCompatImageView topLine;

    /**
     * Private so that bind is the only way to create an instance, which means every argument has
     * passed the null checks there. Arguments are positional and many share a type, so swapping
     * two of the same type in the call in bind would compile and silently bind the wrong views.
     */
    private EventSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout all,
            @NonNull AppCompatImageView channelIcon, @NonNull ConstraintLayout channelLayout,
            @NonNull ConstraintLayout channelSearchLayout, @NonNull NestedScrollView channelSelectScrollView,
            @NonNull AppCompatTextView channelTitle, @NonNull MaterialButton channelToggleButton,
            @NonNull MaterialButton durationDayButton, @NonNull MaterialButton durationHourButton,
            @NonNull MaterialButton durationWeekButton, @NonNull LinearLayout eventCheckLayout,
            @NonNull AppCompatImageView eventIcon, @NonNull ConstraintLayout eventLayout,
            @NonNull AppCompatTextView eventTitle, @NonNull MaterialButton eventToggleButton,
            @NonNull MaterialButton executeButton, @NonNull AppCompatImageView timeBackground,
            @NonNull AppCompatImageView timeCenterLine, @NonNull MaterialCheckBox timeFirstCheckBox,
            @NonNull TextView timeFromDate, @NonNull TextView timeFromTime, @NonNull AppCompatTextView timeFromTitle,
            @NonNull AppCompatImageView timeIcon, @NonNull MaterialCheckBox timeLastCheckBox,
            @NonNull ConstraintLayout timeLayout, @NonNull AppCompatTextView timeTitle,
            @NonNull TextView timeToDate, @NonNull TextView timeToTime, @NonNull AppCompatTextView timeToTitle,
            @NonNull CommonTopBarBinding topBar, @NonNull AppCompatImageView topLine) {
        this.rootView = rootView;
        this.all = all;
        this.channelIcon = channelIcon;
        this.channelLayout = channelLayout;
        this.channelSearchLayout = channelSearchLayout;
        this.channelSelectScrollView = channelSelectScrollView;
        this.channelTitle = channelTitle;
        this.channelToggleButton = channelToggleButton;
        this.durationDayButton = durationDayButton;
        this.durationHourButton = durationHourButton;
        this.durationWeekButton = durationWeekButton;
        this.eventCheckLayout = eventCheckLayout;
        this.eventIcon = eventIcon;
        this.eventLayout = eventLayout;
        this.eventTitle = eventTitle;
        this.eventToggleButton = eventToggleButton;
        this.executeButton = executeButton;
        this.timeBackground = timeBackground;
        this.timeCenterLine = timeCenterLine;
        this.timeFirstCheckBox = timeFirstCheckBox;
        this.timeFromDate = timeFromDate;
        this.timeFromTime = timeFromTime;
        this.timeFromTitle = timeFromTitle;
        this.timeIcon = timeIcon;
        this.timeLastCheckBox = timeLastCheckBox;
        this.timeLayout = timeLayout;
        this.timeTitle = timeTitle;
        this.timeToDate = timeToDate;
        this.timeToTime = timeToTime;
        this.timeToTitle = timeToTitle;
        this.topBar = topBar;
        this.topLine = topLine;
    }

    /**
     * Returns the same root instance on every call, the top of the tree that every other field
     * lives under.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent; with a null parent LayoutInflater builds no layout
     * params for the root, so layout_ attributes on the root element are dropped.
     */
    @NonNull
    public static EventSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EventSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so the root gets layout params generated by it, but attachToRoot is
        // false so the call returns the inflated root itself rather than the parent; attaching is
        // done below by hand.
        View root = inflater.inflate(R.layout.layout_acitivity_event_search, parent, false);
        // When attachToParent is true the parent must be non-null, otherwise addView is called on
        // null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a view is missing, the root has already been added
        // to the parent when bind throws.
        return bind(root);
    }

    /**
     * Resolves the children of rootView into the fields in the order below. rootView must be a
     * ConstraintLayout, since the final step casts it; any other type throws ClassCastException
     * after all lookups succeed.
     */
    @NonNull
    public static EventSearchBinding bind(@NonNull View rootView) {
        // Always holds the id of the most recent lookup, so when the block is left early it names
        // exactly the view that was not found.
        int id;
        // Labeled block used as a single exit for failures: each break jumps past the return to
        // the throw below, while the success path returns from inside the block.
        missingId: {
            id = R.id.eventSearchButtonLayout;
            // findChildViewById searches the root's descendants but not the root itself, and the
            // assignment to a typed local is an unchecked generic cast, so a view with the right
            // id but the wrong class fails here with ClassCastException, not with the missing-view
            // error.
            ConstraintLayout all = ViewBindings.findChildViewById(rootView, id);
            // A null here means no descendant carries this id; break abandons every lookup after
            // it.
            if (all == null) {
                break missingId;
            }

            id = R.id.eventSearchChannelIcon;
            AppCompatImageView channelIcon = ViewBindings.findChildViewById(rootView, id);
            // For example, with no eventSearchChannelIcon in the layout, id is left set to that id
            // and the error reads Missing required view with ID:
            // <package>:id/eventSearchChannelIcon, with none of the later views checked.
            if (channelIcon == null) {
                break missingId;
            }

            id = R.id.eventSearchChannelLayout;
            ConstraintLayout channelLayout = ViewBindings.findChildViewById(rootView, id);
            if (channelLayout == null) {
                break missingId;
            }

            id = R.id.eventSearchChannelSearchLayout;
            ConstraintLayout channelSearchLayout = ViewBindings.findChildViewById(rootView, id);
            if (channelSearchLayout == null) {
                break missingId;
            }

            id = R.id.eventSearchChannelSelectScrollView;
            NestedScrollView channelSelectScrollView = ViewBindings.findChildViewById(rootView, id);
            if (channelSelectScrollView == null) {
                break missingId;
            }

            id = R.id.eventSearchChannelTitle;
            AppCompatTextView channelTitle = ViewBindings.findChildViewById(rootView, id);
            if (channelTitle == null) {
                break missingId;
            }

            id = R.id.eventSearchChannelToggleButton;
            MaterialButton channelToggleButton = ViewBindings.findChildViewById(rootView, id);
            if (channelToggleButton == null) {
                break missingId;
            }

            id = R.id.eventSearchDurationDay;
            MaterialButton durationDayButton = ViewBindings.findChildViewById(rootView, id);
            if (durationDayButton == null) {
                break missingId;
            }

            id = R.id.eventSearchDurationHour;
            MaterialButton durationHourButton = ViewBindings.findChildViewById(rootView, id);
            if (durationHourButton == null) {
                break missingId;
            }

            id = R.id.eventSearchDurationWeek;
            MaterialButton durationWeekButton = ViewBindings.findChildViewById(rootView, id);
            if (durationWeekButton == null) {
                break missingId;
            }

            id = R.id.eventSearchEventCheckLayout;
            LinearLayout eventCheckLayout = ViewBindings.findChildViewById(rootView, id);
            if (eventCheckLayout == null) {
                break missingId;
            }

            id = R.id.eventSearchEventIcon;
            AppCompatImageView eventIcon = ViewBindings.findChildViewById(rootView, id);
            if (eventIcon == null) {
                break missingId;
            }

            id = R.id.eventSearchEventLayout;
            ConstraintLayout eventLayout = ViewBindings.findChildViewById(rootView, id);
            if (eventLayout == null) {
                break missingId;
            }

            id = R.id.eventSearchEventTitle;
            AppCompatTextView eventTitle = ViewBindings.findChildViewById(rootView, id);
            if (eventTitle == null) {
                break missingId;
            }

            id = R.id.eventSearchEventToggleButton;
            MaterialButton eventToggleButton = ViewBindings.findChildViewById(rootView, id);
            if (eventToggleButton == null) {
                break missingId;
            }

            id = R.id.eventSearchExecuteButton;
            MaterialButton executeButton = ViewBindings.findChildViewById(rootView, id);
            if (executeButton == null) {
                break missingId;
            }

            id = R.id.eventSearchTimeBackground;
            AppCompatImageView timeBackground = ViewBindings.findChildViewById(rootView, id);
            if (timeBackground == null) {
                break missingId;
            }

            id = R.id.eventSearchTimeCenterLine;
            AppCompatImageView timeCenterLine = ViewBindings.findChildViewById(rootView, id);
            if (timeCenterLine == null) {
                break missingId;
            }

            id = R.id.eventSearchTimeFirstCheckBox;
            MaterialCheckBox timeFirstCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (timeFirstCheckBox == null) {
                break missingId;
            }

            id = R.id.eventSearchTimeFromDate;
            TextView timeFromDate = ViewBindings.findChildViewById(rootView, id);
            if (timeFromDate == null) {
                break missingId;
            }

            id = R.id.eventSearchTimeFromTime;
            TextView timeFromTime = ViewBindings.findChildViewById(rootView, id);
            if (timeFromTime == null) {
                break missingId;
            }

            id = R.id.eventSearchTimeFromTitle;
            AppCompatTextView timeFromTitle = ViewBindings.findChildViewById(rootView, id);
            if (timeFromTitle == null) {
                break missingId;
            }

            id = R.id.eventSearchTimeIcon;
            AppCompatImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
            if (timeIcon == null) {
                break missingId;
            }

            id = R.id.eventSearchTimeLastCheckBox;
            MaterialCheckBox timeLastCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (timeLastCheckBox == null) {
                break missingId;
            }

            id = R.id.eventSearchTimeLayout;
            ConstraintLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeLayout == null) {
                break missingId;
            }

            id = R.id.eventSearchTimeTitle;
            AppCompatTextView timeTitle = ViewBindings.findChildViewById(rootView, id);
            if (timeTitle == null) {
                break missingId;
            }

            id = R.id.eventSearchTimeToDate;
            TextView timeToDate = ViewBindings.findChildViewById(rootView, id);
            if (timeToDate == null) {
                break missingId;
            }

            id = R.id.eventSearchTimeToTime;
            TextView timeToTime = ViewBindings.findChildViewById(rootView, id);
            if (timeToTime == null) {
                break missingId;
            }

            id = R.id.eventSearchTimeToTitle;
            AppCompatTextView timeToTitle = ViewBindings.findChildViewById(rootView, id);
            if (timeToTitle == null) {
                break missingId;
            }

            id = R.id.eventSearchTopLayout;
            // Looked up as a plain View because it is handed to another binding's bind rather than
            // stored directly.
            View topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }
            // The nested binding is built before topLine is checked, so it runs even when the
            // lookup after it fails; anything CommonTopBarBinding.bind throws leaves this method
            // unchanged.
            CommonTopBarBinding binding_topBar = CommonTopBarBinding.bind(topBar);

            id = R.id.eventSearchTopLine;
            // Last lookup; once it passes, every required view is known to be non-null.
            AppCompatImageView topLine = ViewBindings.findChildViewById(rootView, id);
            if (topLine == null) {
                break missingId;
            }

            // The cast of rootView happens only here, after all lookups; the argument order must
            // match the constructor's parameter list exactly.
            return new EventSearchBinding((ConstraintLayout) rootView, all, channelIcon, channelLayout,
                    channelSearchLayout, channelSelectScrollView, channelTitle, channelToggleButton,
                    durationDayButton, durationHourButton, durationWeekButton, eventCheckLayout, eventIcon, eventLayout,
                    eventTitle, eventToggleButton, executeButton, timeBackground, timeCenterLine,
                    timeFirstCheckBox, timeFromDate, timeFromTime, timeFromTitle, timeIcon, timeLastCheckBox,
                    timeLayout, timeTitle, timeToDate, timeToTime, timeToTitle,
                    binding_topBar, topLine);
        }
        // Reached only through a break; getResourceName turns the stored int id into a readable
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a layout that lacks a required view fails at bind time with its
        // name, rather than later at the first use of a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
