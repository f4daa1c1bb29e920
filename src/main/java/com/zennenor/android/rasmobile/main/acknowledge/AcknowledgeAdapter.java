/*
 * Lists action acknowledgements in a RecyclerView and colours each row by whether the user has
 * already checked it. onCreateViewHolder inflates an ActionAckItemBinding row. onBindViewHolder
 * passes the ack at that position to AckViewHolder.bind, which sets the colours, icon, name,
 * relative event time and device text. Row taps are forwarded as an adapter position to the
 * optional listener set through setListener.
 */
package com.zennenor.android.rasmobile.main.acknowledge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.android.idismobileplus.R;
import com.zennenor.android.rasmobile.util.DisplayFormatter;
import com.zennenor.android.rasmobile.util.ThumbnailHelper;
import com.zennenor.android.redx.rp.RpStruct;

import java.util.ArrayList;

import app.binding.ActionAckItemBinding;

public final class AcknowledgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<RpStruct.ActionAck> acks;
    private final Context context;

    /**
     * Stays null until setListener is called; taps made before then are dropped by notifyClick.
     */
    private OnAckClickListener listener;

    public interface OnAckClickListener {
        void onAckSelected(int position);
    }

    public AcknowledgeAdapter(Context context, ArrayList<RpStruct.ActionAck> acks) {
        this.context = context;
        this.acks = acks;
    }

    @Override
    public int getItemCount() {
        return acks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AckViewHolder) holder).bind(acks.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ActionAckItemBinding binding = ActionAckItemBinding.inflate(inflater, parent, false);
        return new AckViewHolder(binding);
    }

    public final class AckViewHolder extends RecyclerView.ViewHolder {

        private final ActionAckItemBinding binding;

        public AckViewHolder(ActionAckItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        public void bind(RpStruct.ActionAck ack) {
            // Both branches set every text colour and the background because holders are recycled.
            // If only one branch set them, a row could keep the colours of the ack it showed
            // before. Unchecked acks use two text colours (label06 for the name, label05 for date
            // and device). Checked acks use a single separator colour for all three.
            if (!ack.getIsUserChecked()) {
                binding.nameText.setTextColor(ThumbnailHelper.INSTANCE.resolveThemeColor(context, R.attr.RC_label06));
                int subColor = ThumbnailHelper.INSTANCE.resolveThemeColor(context, R.attr.RC_label05);
                binding.dateTimeText.setTextColor(subColor);
                binding.deviceText.setTextColor(subColor);

                binding.getRoot().setBackgroundColor(ThumbnailHelper.INSTANCE.resolveThemeColor(context, R.attr.RC_backSystem));
            } else {
                int checkedColor = ThumbnailHelper.INSTANCE.resolveThemeColor(context, R.attr.RC_seperator01);
                binding.nameText.setTextColor(checkedColor);
                binding.dateTimeText.setTextColor(checkedColor);
                binding.deviceText.setTextColor(checkedColor);

                binding.getRoot().setBackgroundColor(ThumbnailHelper.INSTANCE.resolveThemeColor(context, R.attr.RC_searchBack));
            }

            // Set indicator image
            ThumbnailHelper.INSTANCE.setAckIcon(context, ack.getReqType(), ack.getPriority(), binding.indicatorImage);

            // Set ack name
            binding.nameText.setText(ack.getEventName());

            // Set event time
            binding.dateTimeText.setText(DisplayFormatter.INSTANCE.formatRelativeDate(ack.getEventTime()));

            // Set device
            binding.deviceText.setText(ack.getDevice());

            // Set click listener
            binding.getRoot().setOnClickListener(v -> notifyClick(AckViewHolder.this));
        }

        /**
         * Reads the holder's position at tap time rather than capturing it at bind time, so the
         * reported index follows the row if items moved after binding.
         */
        private void notifyClick(AckViewHolder vh) {
            if (listener != null)
                listener.onAckSelected(vh.getPosition());
        }
    }

    /**
     * Can be replaced at any time; notifyClick reads the field on each tap, so the next tap uses
     * the new listener.
     */
    public void setListener(OnAckClickListener listener) {
        this.listener = listener;
    }
}
