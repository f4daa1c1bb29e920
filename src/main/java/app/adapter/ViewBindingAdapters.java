package app.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * Binding adapters of the data-binding layouts (layout_activity_screen, layout_view_panic_recording):
 * a drawable resource id bound to a view's background or an image view's picture.
 */
public final class ViewBindingAdapters {
    private ViewBindingAdapters() {
    }

    public static void setBackground(View view, int drawableId) {
        view.setBackgroundResource(drawableId);
    }

    public static void setIconResource(ImageView view, int drawableId) {
        view.setImageResource(drawableId);
    }
}
