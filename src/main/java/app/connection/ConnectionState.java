/*
 * Holds the app's current connection as static state shared by all callers: the chosen target
 * (service device, service layout, registered entry or direct device) plus layout, time, index and
 * call sub-states. Each set* entry method for a target calls resetAll first, so picking a new
 * target clears every sub-state and the list. buildListItems derives parallel label and guid lists
 * from the current target, and selectListItem then picks an entry by its position. Because of
 * this, buildListItems must run against the same target before selectListItem.
 */
package app.connection;

import app.NullUuidChecker;
import app.settings.AppConfig;
import com.zennenor.android.idismobileplus.R;
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData;
import com.zennenor.android.rasmobile.util.App;
import com.zennenor.android.rasmobile.util.PageLayoutHelper;
import com.zennenor.android.rasmobile.util.PageLayoutHelper.LayoutSize;
import com.zennenor.android.redx.rp.RpStruct.ChildDevice;
import com.zennenor.android.redx.rp.RpStruct.DateTime;
import com.zennenor.android.redx.rp.RpStruct.DeviceInfo;
import com.zennenor.android.redx.rp.RpStruct.RootDevice;
import com.zennenor.android.redx.rp.RpStruct.RootLayout;
import com.zennenor.android.redx.service.RjServiceAdmin;
import com.zennenor.android.redx.util.RpStructGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ConnectionState {
    public static final ConnectionState INSTANCE = new ConnectionState();
    /**
     * Public and non-final, so getConnectionData returns whatever object is stored here at the
     * time of the call.
     */
    public static ConnectionData connectionData = new ConnectionData();
    private static LayoutState layoutState = new LayoutState();
    private static TimeState timeState = new TimeState();
    private static IndexState indexState = new IndexState();
    private static CallState callState = new CallState();
    /**
     * Keys are recording-service guids and values are display names, which stay empty for a single
     * service device. Insertion order fixes the label numbering, and a guid seen twice keeps its
     * first position.
     */
    private static final LinkedHashMap<String, String> recordingServiceNames = new LinkedHashMap();
    /**
     * Guids of root devices whose DeviceInfo reports search support, mapped to their names; filled
     * only by buildListItems.
     */
    private static final LinkedHashMap<String, String> deviceNames = new LinkedHashMap();
    /**
     * listItems and listGuids are parallel: position i in each refers to the same entry, with
     * recording services first and then devices.
     */
    private static final ArrayList<String> listItems = new ArrayList();
    private static final ArrayList<String> listGuids = new ArrayList();
    public static SiteInfoData siteInfo = new SiteInfoData();

    private ConnectionState() {
    }

    /**
     * True when the guid chosen by selectListItem is a device key from the last buildListItems
     * rather than a recording-service key.
     */
    private static boolean isSearchableDevice() {
        return deviceNames.containsKey(connectionData.getGuid());
    }

    /**
     * Any failure of the positional lookup, such as an out-of-range index, clears the guid and
     * returns false. A recording-service guid succeeds with no further lookup. A device guid must
     * also resolve to a root device. Example: with one service and two devices, index 0 picks the
     * service, index 2 picks the second device and index 3 fails.
     */
    public static boolean selectListItem(int deviceIndex) {
        try {
            connectionData.setGuid((String)listGuids.get(deviceIndex));
        } catch (Exception e) {
            connectionData.setGuid("");
            return false;
        }

        if (!isSearchableDevice()) {
            return true;
        } else {
            // On success this replaces rootDevice, so for a layout connection it changes from the
            // empty default to the chosen device.
            RootDevice rootDevice = RjServiceAdmin.getInstance().getRootDeviceFromGuid(connectionData.getGuid());
            if (rootDevice != null) {
                connectionData.setRootDevice(rootDevice);
                return true;
            } else {
                // The guid is cleared so hasRecordingService and isSearchableDevice do not report
                // a selection that could not be resolved.
                connectionData.setGuid("");
                return false;
            }
        }
    }

    public static void setServiceDevice(int index, RootDevice device) {
        resetAll();
        // type and dataType are set together; type may later be overwritten, and
        // restoreConnectionDataType copies dataType back into it.
        connectionData.setType(ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE);
        connectionData.setDataType(ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE);
        connectionData.setIndex(index);
        connectionData.setRootDevice(device);
    }

    public static void setServiceLayout(int index, RootLayout layout) {
        resetAll();
        connectionData.setType(ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT);
        connectionData.setDataType(ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT);
        connectionData.setIndex(index);
        connectionData.setRootLayout(layout);
        connectionData.setGuid("");
    }

    /**
     * rootDevice, rootLayout and deviceInfo keep the empty instances set by resetData.
     */
    public static void setRegistered(int index, String name) {
        resetAll();
        connectionData.setType(ConnectionDataType.CONNECTION_DATA_TYPE_REGISTERED);
        connectionData.setDataType(ConnectionDataType.CONNECTION_DATA_TYPE_REGISTERED);
        connectionData.setName(name);
        connectionData.setIndex(index);
    }

    public static SiteInfoData getSiteInfo() {
        return siteInfo;
    }

    public static ConnectionDataType getConnectionDataType() {
        return connectionData.getType();
    }

    public static IndexState getIndexState() {
        return indexState;
    }

    public static ConnectionData getConnectionData() {
        return connectionData;
    }

    public static LayoutState getLayoutState() {
        return layoutState;
    }

    public static CallState getCallState() {
        return callState;
    }

    public static TimeState getTimeState() {
        return timeState;
    }

    // Collects the recording services and searchable devices of the current connection
    // and builds their list labels; the guids are kept in the same order as the labels.
    public static ArrayList<String> buildListItems() {
        // 1-based label number; it restarts at 1 for devices, so each group is numbered on its
        // own.
        int count = 1;
        // All four collections are cleared before refilling so entries from an earlier target
        // never linger.
        recordingServiceNames.clear();
        deviceNames.clear();
        listItems.clear();
        listGuids.clear();
        // Registered and direct-device types fall to default and yield an empty list.
        switch(connectionData.getType()) {
            case CONNECTION_DATA_TYPE_SERVICE_DEVICE:
                // A null uuid means the device has no recording service, so it is left out of the
                // list.
                if (  !NullUuidChecker.INSTANCE.isNullUuid(connectionData.getRootDevice().getRecordingServiceGuidString())) {
                    recordingServiceNames.put(connectionData.getRootDevice().getRecordingServiceGuidString(), "");
                }

                if (connectionData.getRootDevice().getDeviceInfo().getIsSupportSearch()) {
                    deviceNames.put(connectionData.getRootDevice().getGuidString(), "");
                }
                break;
            case CONNECTION_DATA_TYPE_SERVICE_LAYOUT:
                // Several children can share one recording service. put keeps the guid's first
                // position but overwrites its name, so the last child's name wins.
                for (ChildDevice childDevice : connectionData.getRootLayout().getChildDevicesList()) {
                    if (  !NullUuidChecker.INSTANCE.isNullUuid(childDevice.getRecordingServiceGuidString())) {
                        recordingServiceNames.put(childDevice.getRecordingServiceGuidString(), childDevice.getRecordingServicName());
                    }

                    // The child's camera guid is mapped to its root device. Children with no known
                    // root device, or whose root device does not support search, add nothing, and
                    // children of the same root collapse into one entry.
                    RootDevice rootDevice = RjServiceAdmin.getInstance().getRootDeviceFromCameraGuid(childDevice.getGuidString());
                    if (rootDevice != null) {
                        if (rootDevice.getDeviceInfo().getIsSupportSearch()) {
                            deviceNames.put(rootDevice.getGuidString(), rootDevice.getName());
                        }
                    }
                }
                break;
            default:
                break;
        }


        Iterator<Map.Entry<String, String>> entries = recordingServiceNames.entrySet().iterator();

        while(entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            String itemName;

            // A blank name yields just "<label> n"; otherwise it yields "<label> n : name", for
            // example "<label> 2 : Main" for the second service.
            if (!kotlin.text.StringsKt.isBlank((CharSequence)entry.getValue())) {
                String serviceLabel = App.Companion.getAppContext().getString(R.string.RS_RECORDING_SERVICE);
                itemName = serviceLabel + " " + count + " : " + entry.getValue();
            } else {
                itemName = App.Companion.getAppContext().getString(R.string.RS_RECORDING_SERVICE) + " " + count;
            }

            listItems.add(itemName);
            // Added in the same iteration as the label, which keeps the two lists aligned.
            listGuids.add(entry.getKey());
            ++count;
        }


        // Device labels restart at 1, while their list positions continue after the services.
        count = 1;
        entries = deviceNames.entrySet().iterator();

        while(entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            String itemName = !kotlin.text.StringsKt.isBlank((CharSequence)entry.getValue()) ? App.Companion.getAppContext().getString(R.string.RS_DEVICE) + " " + count + " : " + entry.getValue() : App.Companion.getAppContext().getString(R.string.RS_DEVICE) + " " + count;
            listItems.add(itemName);
            listGuids.add(entry.getKey());
            ++count;
        }

        // Returns the shared static list itself, which a later buildListItems or resetAll clears
        // in place.
        return listItems;
    }

    public static boolean isActiveIndex() {
        // True only when state equals 1; reset sets it to 0.
        return indexState.getState() == 1;
    }

    public static boolean isLayoutSet() {
        // On a partner platform no layout counts as set, whatever layoutState holds.
        if (AppConfig.INSTANCE.isPartnerPlatform()) {
            return false;
        } else {
            // -1 is the value LayoutState starts with and resets to.
            return layoutState.getIndex() != -1;
        }
    }

    public static boolean hasTimeSet() {
        // Year 0 counts as unset; TimeState starts from and resets to
        // RpStructGenerator.zeroDateTime().
        return timeState.getDateTime().getYear() != 0;
    }

    public static boolean isCallActive() {
        return callState.getCallStatus() != CallStatus.NONE;
    }

    public static boolean isServiceConnection() {
        return connectionData.getType() == ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE || connectionData.getType() == ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT;
    }

    public static boolean hasRecordingService() {
        // Answers from the map built by the last buildListItems, checked against the guid chosen
        // by selectListItem.
        return recordingServiceNames.containsKey(connectionData.getGuid());
    }

    /**
     * Computed from the target itself rather than from the lists. A layout counts if any child has
     * a non-null streaming guid.
     */
    public static boolean hasStreamingService() {
        if (connectionData.getType() == ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE) {
            return !NullUuidChecker.INSTANCE.isNullUuid(connectionData.getRootDevice().getStreamingServiceGuidString());
        } else if (connectionData.getType() == ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT) {

            for (ChildDevice childDevice : connectionData.getRootLayout().getChildDevicesList()) {
                if (!NullUuidChecker.INSTANCE.isNullUuid(childDevice.getStreamingServiceGuidString())) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * siteInfo and the two name maps are not touched here; siteInfo is replaced only by
     * resetSiteInfo.
     */
    public static void resetAll() {
        connectionData.resetData();
        layoutState.reset();
        timeState.reset();
        indexState.reset();
        callState.reset();
        listItems.clear();
        listGuids.clear();
    }

    public static void resetIndex() {
        indexState.reset();
    }

    public static void resetLayout() {
        layoutState.reset();
    }

    public static void resetCallState() {
        callState.reset();
    }

    public static void resetTime() {
        timeState.reset();
    }

    public static void resetSiteInfo() {
        // A new object is assigned, so references obtained earlier from getSiteInfo keep the old
        // data.
        siteInfo = new SiteInfoData();
    }

    /**
     * Puts back the type recorded by the last set* call after setType changed the current type.
     */
    public static void restoreConnectionDataType() {
        ConnectionData data = connectionData;
        data.setType(data.getDataType());
    }

    public static void setDeviceInfo(DeviceInfo info) {
        resetAll();
        connectionData.setType(ConnectionDataType.CONNECTION_DATA_TYPE_DEVICE);
        connectionData.setDataType(ConnectionDataType.CONNECTION_DATA_TYPE_DEVICE);
        // Falls back to the address when the device name is empty.
        connectionData.setName(info.getName().length() > 0 ? info.getName() : info.getAddress());
        connectionData.setDeviceInfo(info);
    }

    /**
     * Unlike the target setters, this leaves all other state untouched.
     */
    public static void setLayout(int index, PageLayoutHelper.LayoutSize layoutSize) {
        layoutState.setIndex(index);
        layoutState.setLayoutType(layoutSize);
    }

    /**
     * Overwrites all four time fields together; nothing else is reset.
     */
    public static void setTime(DateTime dateTime, int index, boolean fistFlag, boolean secondFlag) {
        timeState.setDateTime(dateTime);
        timeState.setIndex(index);
        timeState.setFirstFlag(fistFlag);
        timeState.setSecondFlag(secondFlag);
    }

    public static void setCallStatus(CallStatus status) {
        callState.setCallStatus(status);
    }

    /**
     * Starts as NONE and returns to NONE on reset; isCallActive treats any other status as an
     * active call.
     */
    public static final class CallState {
        private CallStatus callStatus;

        public final CallStatus getCallStatus() {
            return this.callStatus;
        }

        public final void setCallStatus(CallStatus status) {
            this.callStatus = status;
        }

        public final void reset() {
            this.callStatus = CallStatus.NONE;
        }

        public CallState() {
            this.callStatus = CallStatus.NONE;
        }
    }

    /**
     * After reset, state is 0 and both indices are -1.
     */
    public static final class IndexState {
        private int state;
        private int firstIndex = -1;
        private int secondIndex = -1;

        public final int getState() {
            return this.state;
        }

        public final int getFirstIndex() {
            return this.firstIndex;
        }

        public final void reset() {
            this.state = 0;
            this.firstIndex = -1;
            this.secondIndex = -1;
        }
    }

    public static final class TimeState {
        private DateTime dateTime;
        private boolean firstFlag;
        private boolean secondFlag;
        private int index;

        public final DateTime getDateTime() {
            return this.dateTime;
        }

        public final boolean getFirstFlag() {
            return this.firstFlag;
        }

        public final boolean getSecondFlag() {
            return this.secondFlag;
        }

        public final int getIndex() {
            return this.index;
        }

        public final void setDateTime(DateTime dateTime) {
            this.dateTime = dateTime;
        }

        public final void setFirstFlag(boolean firstFlag) {
            this.firstFlag = firstFlag;
        }

        public final void setSecondFlag(boolean secondFlag) {
            this.secondFlag = secondFlag;
        }

        public final void setIndex(int index) {
            this.index = index;
        }

        public final void reset() {
            // The same values the constructor and field defaults give, so a reset TimeState
            // matches a new one.
            this.dateTime = RpStructGenerator.zeroDateTime();
            this.firstFlag = false;
            this.secondFlag = false;
            this.index = 0;
        }

        public TimeState() {
            this.dateTime = RpStructGenerator.zeroDateTime();
        }
    }

    public static final class LayoutState {
        private int index;
        private LayoutSize layoutType;

        public final int getIndex() {
            return this.index;
        }

        public final LayoutSize getLayoutType() {
            return this.layoutType;
        }

        public final void setIndex(int index) {
            this.index = index;
        }

        public final void setLayoutType(LayoutSize layoutType) {
            this.layoutType = layoutType;
        }

        public final void reset() {
            // Same values as the constructor: a 1x1 layout and index -1, meaning no layout chosen.
            this.layoutType = LayoutSize.LAYOUT_1X1;
            this.index = -1;
        }

        public LayoutState() {
            this.layoutType = LayoutSize.LAYOUT_1X1;
            this.index = -1;
        }
    }

    public static final class ConnectionData {
        public final DeviceInfo getDeviceInfo() {
            return this.deviceInfo;
        }

        public final ConnectionDataType getDataType() {
            return this.dataType;
        }

        public final RootDevice getRootDevice() {
            return this.rootDevice;
        }

        public final RootLayout getRootLayout() {
            return this.rootLayout;
        }

        public final String getGuid() {
            return this.guid;
        }

        public final int getIndex() {
            return this.index;
        }

        /**
         * resetData sets index to -1, and setDeviceInfo does not set it again, so a direct-device
         * connection reports false. Service and registered targets take the index they are given.
         */
        public final boolean isEnabled() {
            return this.index >= 0;
        }

        public final String getName() {
            return this.name;
        }

        public final ConnectionDataType getType() {
            return this.type;
        }

        public final void setDeviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        public final void setDataType(ConnectionDataType dataType) {
            this.dataType = dataType;
        }

        public final void setRootDevice(RootDevice rootDevice) {
            this.rootDevice = rootDevice;
        }

        public final void setRootLayout(RootLayout rootLayout) {
            this.rootLayout = rootLayout;
        }

        public final void setGuid(String guid) {
            this.guid = guid;
        }

        public final void setIndex(int index) {
            this.index = index;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setType(ConnectionDataType type) {
            this.type = type;
        }

        /**
         * Empty built instances are used instead of null, so rootDevice, rootLayout and deviceInfo
         * are never null after a reset.
         */
        public final void resetData() {
            this.name = "";
            this.dataType = this.type = ConnectionDataType.CONNECTION_DATA_TYPE_REGISTERED;
            this.index = -1;
            this.rootDevice = RootDevice.newBuilder().build();
            this.rootLayout = RootLayout.newBuilder().build();
            this.deviceInfo = DeviceInfo.newBuilder().build();
            this.guid = "";
        }

        private ConnectionDataType type;
        private ConnectionDataType dataType;
        /**
         * Not set in the constructor, so a new ConnectionData has index 0 and isEnabled returns
         * true until resetData sets it to -1.
         */
        private int index;
        private RootDevice rootDevice;
        private RootLayout rootLayout;
        private String guid = "";
        private String name = "";
        private DeviceInfo deviceInfo;

        public ConnectionData() {
            this.type = ConnectionDataType.CONNECTION_DATA_TYPE_REGISTERED;
            this.dataType = ConnectionDataType.CONNECTION_DATA_TYPE_REGISTERED;
            this.rootDevice = RootDevice.newBuilder().build();
            this.rootLayout = RootLayout.newBuilder().build();
            this.deviceInfo = DeviceInfo.newBuilder().build();
        }
    }

    public static enum CallStatus {
        NONE,
        RINGING,
        CALLING;
    }

    /**
     * Used both for the current type and for the dataType kept by ConnectionData, which
     * restoreConnectionDataType copies back.
     */
    public static enum ConnectionDataType {
        CONNECTION_DATA_TYPE_SERVICE_DEVICE,
        CONNECTION_DATA_TYPE_SERVICE_LAYOUT,
        CONNECTION_DATA_TYPE_REGISTERED,
        CONNECTION_DATA_TYPE_DEVICE;
    }
}
