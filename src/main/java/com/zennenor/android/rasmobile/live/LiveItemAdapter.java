/*
 * Shows a list of EventItem entries as RecyclerView rows, each showing the item's name in an
 * AudioFileItemBinding layout. onCreateViewHolder inflates a row and wraps it in a
 * LiveItemViewHolder. onBindViewHolder hands that holder the item at the given position. Tapping a
 * row passes the item's id to the OnItemClickListener given at construction.
 */
package com.zennenor.android.rasmobile.live;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.binding.AudioFileItemBinding;

import model.EventItem;

public final class LiveItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's own list, not a copy, so the row count and the bound items come
     * straight from it.
     */
    private final ArrayList<EventItem> items;
    private final OnItemClickListener listener;

    public LiveItemAdapter(ArrayList<EventItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LiveItemViewHolder) holder).bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        AudioFileItemBinding binding = AudioFileItemBinding.inflate(inflater, parent, false);
        return new LiveItemViewHolder(binding);
    }

    public interface OnItemClickListener {
        void onItemSelected(String cameraId);
    }

    public final class LiveItemViewHolder extends RecyclerView.ViewHolder {

        private final AudioFileItemBinding binding;

        public LiveItemViewHolder(AudioFileItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        /**
         * The click listener is set again on every bind because holders are recycled. Without
         * that, a reused row would report the id of the item it showed before.
         */
        @SuppressLint("ClickableViewAccessibility")
        public void bind(EventItem item) {
            // Set item name
            binding.audioFileText.setText(item.getName());

            // Set click event
            binding.getRoot().setOnClickListener(v -> notifyClick(item));
        }

        private void notifyClick(EventItem item) {
            listener.onItemSelected(item.getId());
        }
    }
}
