/*
 * Binds the view tree of a settings dialog layout: a RecyclerView list, a text view for the
 * heatmap opacity and a BubbleSeekBar from a third-party library. inflate builds the tree and
 * delegates to bind, which finds each of the three children by id and fails on the first one
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;
import com.xw.repo.BubbleSeekBar;

public final class VaSettingDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final RecyclerView displayList;

    @NonNull
    public final TextView heatmapOpacityText;

    /**
     * The seek bar class comes from the imported BubbleSeekBar library, not the platform, so its
     * listener and range API are that library's.
     */
    @NonNull
    public final BubbleSeekBar heatmapSeekBar;

    private VaSettingDialogBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull RecyclerView displayList, @NonNull TextView heatmapOpacityText,
            @NonNull BubbleSeekBar heatmapSeekBar) {
        this.rootView = rootView;
        this.displayList = displayList;
        this.heatmapOpacityText = heatmapOpacityText;
        this.heatmapSeekBar = heatmapSeekBar;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static VaSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VaSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the returned root is the dialog content, not the
        // parent, then attaches by hand; a null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.layout_dialog_va_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VaSettingDialogBinding bind(@NonNull View rootView) {
        int id;
        // Single-exit block: each break carries the failed id to the throw after the block.
        missingId: {
            id = R.id.vaSettingDisplayList;
            RecyclerView displayList = ViewBindings.findChildViewById(rootView, id);
            if (displayList == null) {
                break missingId;
            }

            id = R.id.vaSettingHeatmapOpacityText;
            TextView heatmapOpacityText = ViewBindings.findChildViewById(rootView, id);
            if (heatmapOpacityText == null) {
                break missingId;
            }

            id = R.id.vaSettingHeatmapSeekBar;
            BubbleSeekBar heatmapSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (heatmapSeekBar == null) {
                break missingId;
            }

            // The root must be a LinearLayoutCompat, checked only by this cast, after all three
            // lookups.
            return new VaSettingDialogBinding((LinearLayoutCompat) rootView, displayList,
                    heatmapOpacityText, heatmapSeekBar);
        }
        // The id is turned into its resource name only on failure, so the success path does no
        // string work.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
