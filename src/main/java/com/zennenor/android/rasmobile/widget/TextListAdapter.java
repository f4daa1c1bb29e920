/*
 * Lists the entries of a TreeMap in a RecyclerView in ascending key order, one text row per entry,
 * and reports taps by key rather than by position. Each row shows the map's value, or a label from
 * DisplayFormatter.cameraLabel when that value is null or empty.
 */
package com.zennenor.android.rasmobile.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.android.rasmobile.util.DisplayFormatter;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import app.binding.WidgetListItemBinding;

public final class TextListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * This is the caller's map itself, so any change to it must be followed by a notify call to
     * keep row count and positions in step.
     */
    private final TreeMap<Integer, String> items;
    private final OnItemClickListener listener;

    public TextListAdapter(
            Context context,
            TreeMap<Integer, String> items,
            OnItemClickListener listener
    ) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextViewHolder textViewHolder = (TextViewHolder) holder;
        // The position is turned into the key at that index of the sorted key set by walking the
        // set, so cost grows with position. For example, keys {3, 7, 12} at position 1 give key 7.
        textViewHolder.bind(CollectionsKt.elementAt(items.keySet(), position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WidgetListItemBinding binding = WidgetListItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new TextViewHolder(binding);
    }

    public interface OnItemClickListener {
        void onItemClick(int key);
    }

    public final class TextViewHolder extends RecyclerView.ViewHolder {

        private final WidgetListItemBinding binding;

        public TextViewHolder(WidgetListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(int key) {
            String rawValue = items.get(key);
            CharSequence label = (rawValue == null || rawValue.length() == 0)
                    ? DisplayFormatter.INSTANCE.cameraLabel(context, key)
                    : rawValue;
            binding.firstInfoText.setText(label);
            TextListAdapter adapter = TextListAdapter.this;
            // The key, not the position, is captured, so a click reports the entry shown even if
            // other rows move before a rebind.
            itemView.setOnClickListener(view -> onItemClicked(adapter, key, view));
        }

        private static final void onItemClicked(
                TextListAdapter adapter,
                int $key,
                View view
        ) {
            adapter.listener.onItemClick($key);
        }
    }
}
