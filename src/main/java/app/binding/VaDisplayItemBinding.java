/*
 * Holds typed references to the video analytics display item layout: a title, a ChipGroup and two
 * Chips under a ConstraintLayout root. inflate creates the item and optionally adds it to a
 * parent, then calls bind. bind finds each view by id in a fixed order and throws a
 * NullPointerException naming the first one absent.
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

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.zennenor.android.idismobileplus.R;

public final class VaDisplayItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * The group and its two chips are found separately by id; bind does not check that the chips sit
   * inside this group.
   */
  @NonNull
  public final ChipGroup vaDisplayChipGroup;

  @NonNull
  public final Chip vaDisplayHeatmapChip;

  @NonNull
  public final Chip vaDisplayPeopleCountChip;

  @NonNull
  public final AppCompatTextView vaDisplayTitle;

  /**
   * Private, so every instance comes from bind with all four views present and non-null.
   */
  private VaDisplayItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ChipGroup vaDisplayChipGroup, @NonNull Chip vaDisplayHeatmapChip,
      @NonNull Chip vaDisplayPeopleCountChip, @NonNull AppCompatTextView vaDisplayTitle) {
    this.rootLayout = rootLayout;
    this.vaDisplayChipGroup = vaDisplayChipGroup;
    this.vaDisplayHeatmapChip = vaDisplayHeatmapChip;
    this.vaDisplayPeopleCountChip = vaDisplayPeopleCountChip;
    this.vaDisplayTitle = vaDisplayTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VaDisplayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false gives the root the parent's layout params without attaching it.
    // It is added only when attachToParent is true, so parent must be non-null then.
    View root = inflater.inflate(R.layout.layout_item_va_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VaDisplayItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.vaDisplayChipGroup;
      ChipGroup vaDisplayChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (vaDisplayChipGroup == null) {
        break missingId;
      }

      id = R.id.vaDisplayHeatmapChip;
      // Both chips share the Chip type, so the ids decide which view lands in which field.
      Chip vaDisplayHeatmapChip = ViewBindings.findChildViewById(rootView, id);
      if (vaDisplayHeatmapChip == null) {
        break missingId;
      }

      id = R.id.vaDisplayPeopleCountChip;
      Chip vaDisplayPeopleCountChip = ViewBindings.findChildViewById(rootView, id);
      if (vaDisplayPeopleCountChip == null) {
        break missingId;
      }

      id = R.id.vaDisplayTitle;
      AppCompatTextView vaDisplayTitle = ViewBindings.findChildViewById(rootView, id);
      if (vaDisplayTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException. The two Chip
      // arguments must stay in constructor order, because swapping them would still compile.
      return new VaDisplayItemBinding((ConstraintLayout) rootView, vaDisplayChipGroup,
          vaDisplayHeatmapChip, vaDisplayPeopleCountChip, vaDisplayTitle);
    }
    // id holds the lookup that returned null, and getResourceName expands it to its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
