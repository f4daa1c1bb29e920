/*
 * Shows a list of TfaDevice rows in a RecyclerView and turns taps into calls on a
 * TfaActionListener that carry only the device id. onCreateViewHolder inflates a TfaItemBinding
 * per holder, and onBindViewHolder hands the device at that position to TfaDeviceViewHolder.bind.
 * bind picks the visible button from the device status and wires the click handlers. Unregistering
 * goes through a popup menu and then a confirmation dialog before the listener hears of it. The
 * adapter never changes device status itself, so the listener's owner must update the list and
 * notify the adapter.
 */
package com.zennenor.android.rasmobile.tfa;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.zennenor.android.idismobileplus.R;

import java.util.ArrayList;

import app.binding.TfaItemBinding;

public final class TfaDeviceAdapter extends RecyclerView.Adapter<TfaDeviceAdapter.TfaDeviceViewHolder> {

    private final Context context;
    /**
     * This is the caller's list itself, not a copy, so after adding, removing or changing devices
     * the owner must call the adapter's notify methods so rows are rebound.
     */
    private final ArrayList<TfaDevice> devices;
    private final TfaActionListener listener;

    public TfaDeviceAdapter(
            Context ctx,
            ArrayList<TfaDevice> deviceList,
            TfaActionListener actionListener
    ) {
        this.context = ctx;
        this.devices = deviceList;
        this.listener = actionListener;
    }

    @Override
    public TfaDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TfaItemBinding b = TfaItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new TfaDeviceViewHolder(b);
    }

    @Override
    public void onBindViewHolder(TfaDeviceViewHolder holder, int position) {
        holder.bind(devices.get(position), context, listener);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Every method receives only the device id, so the receiver must look the device up itself.
     */
    public interface TfaActionListener {
        void onRegister(int deviceId);
        void onRegisteredTap(int deviceId);
        void onUnregister(int deviceId);
    }

    public final class TfaDeviceViewHolder extends RecyclerView.ViewHolder {

        private final TfaItemBinding binding;

        public TfaDeviceViewHolder(TfaItemBinding b) {
            super(b.getRoot());
            binding = b;
        }

        public final void bind(
                TfaDevice device,
                Context context,
                TfaActionListener listener
        ) {
            binding.tfaSiteNameTextView.setText(device.getName());

            // Both buttons are set in each branch because recycled holders keep the visibility
            // from their previous row. Any status other than NOT_REGISTERED, null included, falls
            // to the else branch and shows the verification button.
            if (device.getStatus() == TfaDevice.TfaStatus.TFA_STATUS_NOT_REGISTERED) {
                binding.tfaRegistrationButton.setVisibility(View.VISIBLE);
                binding.tfaVerificationButton.setVisibility(View.GONE);
            } else {
                binding.tfaRegistrationButton.setVisibility(View.GONE);
                binding.tfaVerificationButton.setVisibility(View.VISIBLE);
            }

            // Listeners are replaced on every bind so each lambda captures the device now shown,
            // not one from an earlier position.
            binding.tfaRegistrationButton.setOnClickListener(
                    v -> onRegisterClicked(listener, device, v)
            );

            binding.tfaVerificationButton.setOnClickListener(
                    v -> onRegisteredClicked(listener, device, v)
            );

            binding.tfaEtcButton.setOnClickListener(
                    v -> onStatusClicked(device, context, listener, v)
            );
        }

        private static final void onRegisterClicked(
                TfaActionListener $listener,
                TfaDevice $device,
                View v
        ) {
            $listener.onRegister($device.getId());
        }

        private static final void onRegisteredClicked(
                TfaActionListener $listener,
                TfaDevice $device,
                View v
        ) {
            $listener.onRegisteredTap($device.getId());
        }

        private static final void onStatusClicked(
                TfaDevice $device,
                Context $context,
                TfaActionListener $listener,
                View view
        ) {
            // Only REGISTERED devices get the delete menu; any other status, null included, shows
            // a short toast and returns without touching the listener.
            if ($device.getStatus() != TfaDevice.TfaStatus.TFA_STATUS_REGISTERED) {
                Toast.makeText(
                        $context,
                        $context.getString(R.string.RS_TFA_VERIFY_FAIL_NOT_REGISTERED_DEVICE),
                        Toast.LENGTH_SHORT
                ).show();
                return;
            }

            PopupMenu popup = new PopupMenu($context, view);
            popup.getMenuInflater().inflate(R.menu.menu_tfa_delete, popup.getMenu());
            // Returns true for every item, so clicks are consumed even for menu items other than
            // siteTFADelete, which do nothing.
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.siteTFADelete) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder($context);
                    builder.setTitle(R.string.RS_TFA_UNREGISTRATION);
                    builder.setMessage(R.string.RS_TFA_UNREGISTRATION_DESCRIPTION);

                    // Only the OK button reaches onUnregister, and the dialog closes itself after
                    // either button.
                    builder.setPositiveButton(
                            R.string.RS_OK,
                            (dialog, which) -> onDeleteConfirmed($listener, $device, dialog, which)
                    );

                    builder.setNegativeButton(
                            R.string.RS_CANCEL,
                            (dialog, which) -> onDeleteCancelled(dialog, which)
                    );

                    builder.show();
                }
                return true;
            });
            popup.show();
        }

        private static final void onDeleteConfirmed(
                TfaActionListener $listener,
                TfaDevice $device,
                DialogInterface dialog,
                int which
        ) {
            $listener.onUnregister($device.getId());
        }

        private static final void onDeleteCancelled(
                DialogInterface dialog,
                int which
        ) {
            // Cancel action intentionally left empty.
        }
    }
}
