/*
 * Binds a temperature sensor view with a title, a close button, an info area, and index and value
 * containers. The layout is inflated against a parent and passed to bind, which resolves the
 * children in order and throws, naming the first one it cannot find. The root view is stored
 * twice, once as the private root and once as the public mainLayout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zennenor.android.idismobileplus.R;

public final class TemperatureSensorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final MaterialButton closeButton;
    @NonNull
    public final LinearLayout indexLayout;
    @NonNull
    public final ConstraintLayout infoLayout;
    @NonNull
    public final ConstraintLayout mainLayout;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final LinearLayout valueLayout;

    private TemperatureSensorBinding(@NonNull ConstraintLayout rootLayout, @NonNull MaterialButton closeButton, @NonNull LinearLayout indexLayout, @NonNull ConstraintLayout infoLayout, @NonNull ConstraintLayout mainLayout, @NonNull AppCompatTextView titleText, @NonNull LinearLayout valueLayout) {
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.indexLayout = indexLayout;
        this.infoLayout = infoLayout;
        this.mainLayout = mainLayout;
        this.titleText = titleText;
        this.valueLayout = valueLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TemperatureSensorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach; parent only supplies layout parameters, and addView
        // attaches below.
        View root = inflater.inflate(R.layout.layout_view_temperature_sensor, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TemperatureSensorBinding bind(@NonNull View rootView) {
        // Holds the ID just searched; no ID is ever assigned for mainLayout, so no failure message
        // can name it.
        int id;
        id = R.id.temperatureSensorCloseButton;
        MaterialButton closeButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (closeButton != null) {
            id = R.id.temperatureSensorIndexLayout;
            LinearLayout indexLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (indexLayout != null) {
                id = R.id.temperatureSensorInfoLayout;
                ConstraintLayout infoLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (infoLayout != null) {
                    // The root view doubles as the main layout
                    ConstraintLayout mainLayout = (ConstraintLayout) rootView;
                    // mainLayout comes from the root itself rather than from findChildViewById,
                    // which searches only the root's descendants; that step cannot return null, so
                    // id moves straight from the info layout to the title.
                    id = R.id.temperatureSensorTitle;
                    AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = R.id.temperatureSensorValueLayout;
                        LinearLayout valueLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (valueLayout != null) {
                            // mainLayout is passed both as the root and as the mainLayout field,
                            // so getRoot() and mainLayout return the same object.
                            return new TemperatureSensorBinding(mainLayout, closeButton, indexLayout, infoLayout, mainLayout, titleText, valueLayout);
                        }
                    }
                }
            }
        }
        // Example: if temperatureSensorTitle is missing, the close button, index and info lookups
        // succeed, the root is cast, and id holds R.id.temperatureSensorTitle for the message.
        // Because that cast runs before the title check, a root of another type throws
        // ClassCastException even when later views are missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
