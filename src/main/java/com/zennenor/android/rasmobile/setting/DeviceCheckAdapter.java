/*
 * Lists SettingActivity.SiteItem entries as checkable rows, lets the user narrow them by name or
 * address through getFilter, and keeps a select-all checkbox in step. A published filter stores
 * the matching indexes of the full devices list in filteredPositions. While filtering is true,
 * getItemCount, onBindViewHolder, setAllChecked and isAllChecked go through that index list, so
 * they touch only visible rows. A checkbox tap calls toggleItem with the item's getIndex, which
 * flips that item, recomputes selectAll and redraws the rows.
 */
package com.zennenor.android.rasmobile.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.DeviceSelectItemBinding;

import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class DeviceCheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
    Filterable {
  private final Context context;
  private final ArrayList<SettingActivity.SiteItem> devices;
  /**
   * Indexes into devices of the rows that matched the last published filter, in ascending order;
   * used only while filtering is true.
   */
  private final ArrayList<Integer> filteredPositions;
  /**
   * False until a non-empty constraint is published, and false again after an empty one, when the
   * full devices list is used directly.
   */
  private boolean filtering;
  private MaterialCheckBox selectAll;

  public final void setAllChecked(boolean isChecked) {
    // Only visible rows change: if a filter matches indexes 0 and 3 of five items, then only items
    // 0 and 3 are set.
    int count = this.getItemCount();

    for (int i = 0; i < count; ++i) {
      this.devices.get(this.filtering ? this.filteredPositions.get(i) : i).setChecked(isChecked);
    }

    this.notifyDataSetChanged();
  }

  public final ArrayList<SettingActivity.SiteItem> getCheckedItems() {
    ArrayList<SettingActivity.SiteItem> checked = new ArrayList<>();

    // The whole list is scanned, so checked items that the current filter hides are still
    // returned.
    for (SettingActivity.SiteItem device : devices) {
      if (device.isChecked()) {
        checked.add(device);
      }
    }

    return checked;
  }

  public final void toggleItem(int index) {
    // The argument is an index into the full devices list, so each item's getIndex must equal its
    // position there; -1 is a holder's value before any bind and is ignored.
    if (index != -1) {

      SettingActivity.SiteItem item = this.devices.get(index);
      item.setChecked(!item.isChecked());
      // Unchecking any visible item clears select-all, and checking the last unchecked visible
      // item sets it.
      this.selectAll.setChecked(isAllChecked());
      notifyDataSetChanged();
    }
  }

  public DeviceCheckAdapter(Context context, ArrayList<SettingActivity.SiteItem> devices, MaterialCheckBox selectAll) {
    this.context = context;
    this.devices = devices;
    this.selectAll = selectAll;
    // Starts empty, matching filtering being false until the first filter result is published.
    this.filteredPositions = new ArrayList();
  }

  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults results = new FilterResults();
        ArrayList<Integer> positions = new ArrayList<>();
        int size = devices.size();

        for (int index = 0; index < size; ++index) {
          // Case-insensitive substring match on name or address; an empty constraint matches every
          // item.
          if (StringsKt.contains(devices.get(index).getSiteData().getName(), constraint, true) ||
              StringsKt.contains(devices.get(index).getSiteData().getAddress(), constraint, true)) {
            positions.add(index);
          }
        }

        results.values = positions;
        results.count = positions.size();
        return results;
      }

      protected void publishResults(CharSequence constraint, FilterResults results) {

        // Clearing first drops indexes left over from the previous query.
        filteredPositions.clear();
        filteredPositions.addAll((ArrayList<Integer>) results.values);
        // Clearing the query returns to the unfiltered list.
        filtering = constraint.length() > 0;
        notifyDataSetChanged();
      }
    };
  }

  private boolean isAllChecked() {

    // Only visible rows are checked; with no visible rows the loop is skipped and the method
    // returns true.
    int count = getItemCount();

    for (int index = 0; index < count; index++) {
      if (!devices.get(filtering ? filteredPositions.get(index) : index).isChecked()) {
        return false;
      }
    }

    return true;
  }

  public int getItemCount() {
    return this.filtering ? this.filteredPositions.size() : this.devices.size();
  }

  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;

    if (this.filtering) {
      // Map the filtered row back to its index in the full list
      deviceViewHolder.bind(
          this.devices.get(this.filteredPositions.get(position)));
    } else {
      deviceViewHolder.bind(this.devices.get(position));
    }
  }

  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    DeviceSelectItemBinding binding = DeviceSelectItemBinding.inflate(
        LayoutInflater.from(parent.getContext()), parent, false);
    return new DeviceViewHolder(binding);
  }

  private final class DeviceViewHolder extends RecyclerView.ViewHolder {

    private final DeviceSelectItemBinding binding;
    /**
     * Index of the bound item in the full devices list, or -1 before the first bind; the click
     * handler reads it when the tap happens.
     */
    private int position;

    public DeviceViewHolder(DeviceSelectItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
      this.position = -1;
    }

    public final void bind(SettingActivity.SiteItem item) {

      // getIndex is used instead of the adapter position, so a tap reaches the same item whether
      // or not a filter is active.
      this.position = item.getIndex();
      this.binding.deviceSelectName.setText(item.getSiteData().getName());
      this.binding.deviceSelectAddress.setText(item.getSiteData().getAddress());
      this.binding.deviceSelectCheckBox.setChecked(item.isChecked());

      // Only the checkbox gets a click listener, so a tap elsewhere on the row toggles nothing.
      this.binding.deviceSelectCheckBox.setOnClickListener(v -> handleRowClick(DeviceCheckAdapter.this, this, v));
    }

    private static final void handleRowClick(DeviceCheckAdapter adapter, DeviceViewHolder holder, View v) {

      adapter.toggleItem(holder.position);
    }
  }
}
