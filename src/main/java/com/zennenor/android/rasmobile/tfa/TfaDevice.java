/*
 * Holds one TFA device record: an id and name fixed at construction, plus a registration status
 * that setStatus changes in place. The adapter reads that status to decide which buttons a row
 * shows.
 */
package com.zennenor.android.rasmobile.tfa;

public final class TfaDevice {

    private final int id;
    private final String name;
    private TfaStatus status;

    public TfaDevice(
            int deviceId,
            String siteName,
            TfaStatus currentStatus
    ) {
        this.id = deviceId;
        this.name = siteName;
        this.status = currentStatus;
    }

    public final String getName() {
        return name;
    }

    public final int getId() {
        return id;
    }

    public final TfaStatus getStatus() {
        return status;
    }

    public final void setStatus(TfaStatus tfaStatus) {
        this.status = tfaStatus;
    }

    /**
     * Represents the registration state of a TFA device.
     */
    public enum TfaStatus {
        TFA_STATUS_NOT_REGISTERED,
        TFA_STATUS_REGISTERED
    }
}
