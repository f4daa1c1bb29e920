/*
 * Process-wide static store of a current code and a map from integer codes to SyraRaStatus values.
 * getStatus uses MapsKt.getValue, which throws for a missing key, and the catch turns that into
 * SELF_GUARD_STATUS_UNKNOWN.
 */
package syrara;

import com.zennenor.android.redx.rp.RpType;

import java.util.HashMap;

import kotlin.collections.MapsKt;

public final class SyraRaCache {
    public static final syrara.SyraRaCache INSTANCE;
    private static HashMap<Integer, RpType.SyraRaStatus> statuses = new HashMap();
    private static int currentCode = -1;

    public static int getCurrentCode() {
        return currentCode;
    }

    /**
     * A key stored with a null status returns null rather than UNKNOWN, since getValue throws only
     * when the key is absent.
     */
    public static RpType.SyraRaStatus getStatus(int code) {
        RpType.SyraRaStatus status;
        try {
            status = (RpType.SyraRaStatus)MapsKt.getValue(statuses, code);
        } catch (Exception e) {
            status = RpType.SyraRaStatus.SELF_GUARD_STATUS_UNKNOWN;
        }
        return status;
    }

    public static void setCurrentCode(int code) {
        currentCode = code;
    }

    /**
     * Only the current code goes back to -1; stored statuses stay in the map.
     */
    public static void reset() {
        currentCode = -1;
    }

    /**
     * Storing a code again replaces its earlier status.
     */
    public static void putStatus(int code, RpType.SyraRaStatus status) {
        Integer key = code;
        statuses.put(key, status);
    }

    private SyraRaCache() {
    }

    static {
        SyraRaCache instance = new SyraRaCache();
        INSTANCE = instance;
    }
}
