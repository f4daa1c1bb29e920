/*
 * Lists SettingActivity.DeviceItem entries as checkable rows, filters them by name or address
 * through getFilter, and keeps a select-all checkbox in step with the checked states. A published
 * filter stores the matching indexes of the full items list in filteredPositions. While filtering
 * is true, row count, binding, bulk checking and the all-checked test go through that list and act
 * only on visible rows. A checkbox tap passes the item's getIndex to toggleItem, which flips the
 * item, updates selectAll and redraws every row.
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

public final class ItemCheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
  private final Context context;
  private final ArrayList<SettingActivity.DeviceItem> items;
  /**
   * Indexes into items of the rows that matched the last published filter; read only while
   * filtering is true.
   */
  private final ArrayList<Integer> filteredPositions;
  /**
   * True after a non-empty constraint is published; false at first and after an empty query, when
   * items is used directly.
   */
  private boolean filtering;
  private MaterialCheckBox selectAll;

  public final void setAllChecked(boolean isChecked) {
    // Acts on visible rows only: with a filter matching indexes 1 and 4 of six items, just those
    // two change.
    int count = this.getItemCount();

    for (int i = 0; i < count; ++i) {
      this.items.get(this.filtering ? this.filteredPositions.get(i) : i).setChecked(isChecked);
    }

    this.notifyDataSetChanged();
  }

  public final ArrayList<SettingActivity.DeviceItem> getCheckedItems() {
    ArrayList<SettingActivity.DeviceItem> checked = new ArrayList<>();

    // Scans all items, so checked items hidden by the filter are still returned.
    for (SettingActivity.DeviceItem item : this.items) {
      if (item.isChecked()) {
        checked.add(item);
      }
    }

    return checked;
  }

  public final void toggleItem(int index) {
    // The argument indexes the full items list, so each item's getIndex must equal its position
    // there; -1, a holder's value before any bind, is ignored.
    if (index != -1) {
      SettingActivity.DeviceItem item = this.items.get(index);
      item.setChecked(!item.isChecked());
      // Select-all becomes checked only when every visible item is checked after this flip.
      this.selectAll.setChecked(isAllChecked());
      this.notifyDataSetChanged();
    }
  }

  public ItemCheckAdapter(Context context, ArrayList<SettingActivity.DeviceItem> items, MaterialCheckBox selectAll) {
    this.context = context;
    this.items = items;
    // Empty until the first filter result is published, while filtering is still false.
    filteredPositions = new ArrayList();
    this.selectAll = selectAll;
  }

  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        // Runs on a Filter worker thread; the result reaches publishResults on the UI thread.
        FilterResults results = new FilterResults();
        ArrayList<Integer> positions = new ArrayList<>();
        int size = ItemCheckAdapter.this.items.size();

        for (int i = 0; i < size; ++i) {
          // Case-insensitive substring match on name or address; an empty constraint matches every
          // item.
          if (StringsKt.contains(ItemCheckAdapter.this.items.get(i).getName(),
              constraint, true) || StringsKt.contains(ItemCheckAdapter.this.items.get(i).getAddress(), constraint, true)) {
            positions.add(i);
          }
        }

        results.values = positions;
        results.count = positions.size();
        return results;
      }

      @SuppressWarnings("unchecked")
      protected void publishResults(CharSequence constraint, FilterResults results) {
        // Clearing first drops indexes left from the previous query.
        ItemCheckAdapter.this.filteredPositions.clear();
        ItemCheckAdapter.this.filteredPositions.addAll((ArrayList<Integer>) results.values);
        // An empty query switches back to the unfiltered list.
        filtering = constraint.length() > 0;
        notifyDataSetChanged();
      }
    };
  }

  private boolean isAllChecked() {

    // Only visible rows count; if none are visible, the loop is skipped and the result is true.
    int Count = getItemCount();

    for (int i = 0; i < Count; i++) {
      if (!this.items.get(this.filtering ? this.filteredPositions.get(i) : i).isChecked()) {
        return false;
      }
    }

    return true;
  }

  public int getItemCount() {
    return this.filtering ? this.filteredPositions.size() : this.items.size();
  }

  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
    if (this.filtering) {
      // Map the filtered row back to its index in the full list
      SettingActivity.DeviceItem item = this.items.get(this.filteredPositions.get(position));
      itemViewHolder.bind(item);
    } else {
      itemViewHolder.bind(this.items.get(position));
    }
  }

  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    DeviceSelectItemBinding binding = DeviceSelectItemBinding.inflate(
        LayoutInflater.from(parent.getContext()), parent, false);
    return new ItemViewHolder(binding);
  }

  private final class ItemViewHolder extends RecyclerView.ViewHolder {

    private final DeviceSelectItemBinding binding;
    /**
     * Full-list index of the bound item, or -1 before the first bind; read at tap time by the
     * click handler.
     */
    private int position;

    public ItemViewHolder(DeviceSelectItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
      this.position = -1;
    }

    public final void bind(SettingActivity.DeviceItem item) {

      // getIndex rather than the adapter position keeps a tap pointed at the same item with or
      // without a filter.
      this.position = item.getIndex();
      this.binding.deviceSelectName.setText(item.getName());
      this.binding.deviceSelectAddress.setText(item.getAddress());
      this.binding.deviceSelectCheckBox.setChecked(item.isChecked());

      this.binding.deviceSelectCheckBox.setOnClickListener(v ->
          handleRowClick(ItemCheckAdapter.this, this, v));
    }

    private static final void handleRowClick(ItemCheckAdapter adapter, ItemViewHolder holder, View v) {
      adapter.toggleItem(holder.position);
    }
  }
}
