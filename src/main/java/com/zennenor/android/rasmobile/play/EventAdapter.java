/*
 * Shows a list of RpStruct.Event records in a RecyclerView, one EventItemBinding row per event,
 * and passes a tapped row's event to the OnEventClickListener given at construction.
 * onCreateViewHolder inflates a row, and onBindViewHolder hands the event at that position to
 * EventViewHolder.bind. bind fills the title, label and device lines according to the event type
 * and formats the time with DisplayFormatter. The list is kept by reference, so changes the caller
 * makes to it appear only after the adapter is notified.
 */
package com.zennenor.android.rasmobile.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.EventItemBinding;

import com.zennenor.android.rasmobile.util.DisplayFormatter;
import com.zennenor.android.redx.rp.RpStruct;
import com.zennenor.android.redx.rp.RpType;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final Context context;
  private final EventAdapter.OnEventClickListener listener;
  /**
   * Read directly by getItemCount and onBindViewHolder, so the row count and contents follow the
   * caller's list as it currently stands.
   */
  private final ArrayList<RpStruct.Event> events;
  private final int mode;

  public interface OnEventClickListener {
    void onEventClicked(RpStruct.Event event);
  }

  @Override
  public int getItemCount() {
    return this.events.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((EventAdapter.EventViewHolder) holder).bind(this.events.get(position));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    EventItemBinding binding = EventItemBinding.inflate(
        LayoutInflater.from(parent.getContext()), parent, false);
    return new EventViewHolder(binding);
  }

  public EventAdapter(Context context, EventAdapter.OnEventClickListener listener,
                      ArrayList<RpStruct.Event> events, int mode) {
    this.context = context;
    this.listener = listener;
    this.events = events;
    this.mode = mode;
  }

  public final class EventViewHolder extends RecyclerView.ViewHolder {
    private final EventItemBinding binding;

    public EventViewHolder(EventItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public final void bind(RpStruct.Event item) {
      // This event type shows its own label as the title and hides the device line
      if (item.getType() == 100000000) {
        binding.nameText.setText(item.getLabel());
        // In this branch the label line shows the device name instead of the formatted event text.
        binding.labelText.setText(item.getDeviceName());
        binding.deviceText.setText("");
        binding.deviceText.setVisibility(View.GONE);
      } else {
        binding.nameText.setText(DisplayFormatter.INSTANCE.eventTextByNumber(item.getType()));
        binding.deviceText.setText(item.getDeviceName());
        // A device name that is empty or only whitespace hides the line, so no blank gap is left
        // in the row.
        binding.deviceText.setVisibility(StringsKt.isBlank(item.getDeviceName()) ? View.GONE : View.VISIBLE);
        // A null result means the type number has no REvent constant, and only the raw label is
        // shown below.
        RpType.REvent event = RpType.REvent.forNumber(item.getType());
        String info = "";
        if (event == null) {
          info = item.getLabel();
        } else if (event.compareTo(RpType.REvent.REVENT_ANPR_ON) >= 0 &&
            event.compareTo(RpType.REvent.REVENT_ANPR_WHITE_LIST_OFF) <= 0) {
          // Enum compareTo follows declaration order, so every constant declared from
          // REVENT_ANPR_ON through REVENT_ANPR_WHITE_LIST_OFF inclusive gets the label plus the
          // plate on a second line.
          info = item.getLabel() + "\n " + item.getAnprPlate();
        } else if (event != RpType.REvent.REVENT_SELF_GUARD_ON &&
            event != RpType.REvent.REVENT_SELF_GUARD_OFF) {
          // Self-guard on and off skip this branch, which leaves info empty and blanks their label
          // line.
          info = DisplayFormatter.INSTANCE.withAdditionalData(item.getType(),
              item.getLabel(), item.getIotUserType(), item.getAdditionalData());
        }
        // The label is set on every path so that a recycled row never keeps text from an earlier
        // event.
        binding.labelText.setText(info);
      }

      binding.dateTimeText.setText(DisplayFormatter.INSTANCE.formatRelativeDate(item.getDateTime()));
      // The listener is replaced on each bind so that the captured item matches the event this
      // recycled row now shows.
      binding.getRoot().setOnClickListener(v -> notifyListener
          (EventAdapter.this, item, v));
    }

    private static final void notifyListener(EventAdapter adapter, RpStruct.Event data, View v) {
      adapter.listener.onEventClicked(data);
    }
  }
}
