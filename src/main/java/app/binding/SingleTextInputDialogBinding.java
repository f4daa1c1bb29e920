/*
 * Binds the two views of a single text input dialog layout, a TextInputLayout and a
 * TextInputEditText, to typed fields. inflate builds the tree and hands it to bind, which looks up
 * both ids in turn and throws naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zennenor.android.idismobileplus.R;

public final class SingleTextInputDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final TextInputEditText inputText;

    private SingleTextInputDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputLayout inputLayout, @NonNull TextInputEditText inputText) {
        this.rootView = rootView;
        this.inputLayout = inputLayout;
        this.inputText = inputText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleTextInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleTextInputDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching is done by hand below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_dialog_single_text_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleTextInputDialogBinding bind(@NonNull View rootView) {
        int id;
        // Same single-exit pattern: a break leaves id holding the missing view's id for the
        // message below.
        missingId: {
            id = R.id.dialogInputLayout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.dialogInputText;
            TextInputEditText inputText = ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            // rootView must be a LinearLayout; any other root throws ClassCastException here even
            // after both views were found.
            return new SingleTextInputDialogBinding((LinearLayout) rootView, inputLayout, inputText);
        }
        // getResourceName gives the package:type/entry form, such as <package>:id/dialogInputText
        // when only the edit text is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
