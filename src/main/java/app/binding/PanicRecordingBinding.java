/*
 * Declares the data-binding base for a panic recording screen. It holds typed references to the
 * layout's containers, text views, buttons and icon, plus the view model the layout binds against.
 * Concrete subclasses supply setViewModel. This class only stores the views passed to its
 * constructor and returns the stored model.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.panic.PanicRecordingViewModel;

public abstract class PanicRecordingBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView bodyText;

    @NonNull
    public final ConstraintLayout topLayout;

    @NonNull
    public final MaterialButton nextButton;

    @NonNull
    public final MaterialButton previousButton;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView titleText;

    @Bindable
    protected PanicRecordingViewModel viewModel;

    protected PanicRecordingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    ConstraintLayout contentLayout, ConstraintLayout rootLayout, AppCompatTextView bodyText,
                                    ConstraintLayout topLayout, MaterialButton nextButton, MaterialButton previousButton,
                                    AppCompatImageView iconImage, AppCompatTextView subtitleText,
                                    AppCompatTextView titleText) {
        // The binding component, root view and count of locally observed fields go to
        // ViewDataBinding, which manages the binding state; the rest of the constructor only
        // stores the child views.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
        this.bodyText = bodyText;
        this.topLayout = topLayout;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Nullable
    public PanicRecordingViewModel getViewModel() {
        // Returns null until a model has been assigned.
        return viewModel;
    }

    public abstract void setViewModel(@Nullable PanicRecordingViewModel viewModel);
}
