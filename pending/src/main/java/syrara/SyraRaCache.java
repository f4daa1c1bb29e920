package syrara;

import com.zennenor.android.redx.rp.RpType;

import java.util.HashMap;

import collections.MapUtils;

public final class SyraRaCache {
    public static final syrara.SyraRaCache INSTANCE;
    private static HashMap<Integer, RpType.SyraRaStatus> statuses = new HashMap();
    private static int currentCode = -1;

    public final int getCurrentCode() {
        return this.currentCode;
    }

    public final RpType.SyraRaStatus getStatus(int code) {
        RpType.SyraRaStatus status;
        try {
            status = (RpType.SyraRaStatus)MapUtils.getValue(this.statuses, code);
        } catch (Exception e) {
            status = RpType.SyraRaStatus.SELF_GUARD_STATUS_UNKNOWN;
        }
        return status;
    }

    public final void setCurrentCode(int code) {
        this.currentCode = code;
    }

    public final void reset() {
        this.currentCode = -1;
    }

    public final void putStatus(int code, RpType.SyraRaStatus status) {
        Integer key = code;
        this.statuses.put(key, status);
    }

    private SyraRaCache() {
    }

    static {
        SyraRaCache instance = new SyraRaCache();
        INSTANCE = instance;
    }
}
