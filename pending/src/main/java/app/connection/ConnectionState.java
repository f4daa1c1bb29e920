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
    private static ConnectionData connectionData = new ConnectionData();
    private static LayoutState layoutState = new LayoutState();
    private static TimeState timeState = new TimeState();
    private static IndexState indexState = new IndexState();
    private static CallState callState = new CallState();
    private static final LinkedHashMap<String, String> recordingServiceNames = new LinkedHashMap();
    private static final LinkedHashMap<String, String> deviceNames = new LinkedHashMap();
    private static final ArrayList<String> listItems = new ArrayList();
    private static final ArrayList<String> listGuids = new ArrayList();
    private static SiteInfoData siteInfo = new SiteInfoData(0, 0,null,null,null ,null ,0 ,0 ,false ,false ,false ,false ,null, null, 0, 0, 0, false, false, false, null, false, false, false, false, 0, 0, 0, null, null, null, null, null, 0, -1, 3, null);

    private ConnectionState() {
    }

    private final boolean isSearchableDevice() {
        return deviceNames.containsKey(connectionData.getGuid());
    }

    public final boolean selectListItem(int deviceIndex) {
        try {
            connectionData.setGuid((String)listGuids.get(deviceIndex));
        } catch (Exception e) {
            connectionData.setGuid("");
            return false;
        }

        if (!this.isSearchableDevice()) {
            return true;
        } else {
            RootDevice rootDevice = RjServiceAdmin.getInstance().getRootDeviceFromGuid(connectionData.getGuid());
            if (rootDevice != null) {
                connectionData.setRootDevice(rootDevice);
                return true;
            } else {
                connectionData.setGuid("");
                return false;
            }
        }
    }

    public final void setServiceDevice(int index, RootDevice device) {
        this.resetAll();
        connectionData.setType(ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE);
        connectionData.setDataType(ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE);
        connectionData.setIndex(index);
        connectionData.setRootDevice(device);
    }

    public final void setServiceLayout(int index, RootLayout layout) {
        this.resetAll();
        connectionData.setType(ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT);
        connectionData.setDataType(ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT);
        connectionData.setIndex(index);
        connectionData.setRootLayout(layout);
        connectionData.setGuid("");
    }

    public final void setRegistered(int index, String name) {
        this.resetAll();
        connectionData.setType(ConnectionDataType.CONNECTION_DATA_TYPE_REGISTERED);
        connectionData.setDataType(ConnectionDataType.CONNECTION_DATA_TYPE_REGISTERED);
        connectionData.setName(name);
        connectionData.setIndex(index);
    }

    public final SiteInfoData getSiteInfo() {
        return siteInfo;
    }

    public final ConnectionDataType getConnectionDataType() {
        return connectionData.getType();
    }

    public final IndexState getIndexState() {
        return indexState;
    }

    public final ConnectionData getConnectionData() {
        return connectionData;
    }

    public final LayoutState getLayoutState() {
        return layoutState;
    }

    public final CallState getCallState() {
        return callState;
    }

    public final TimeState getTimeState() {
        return timeState;
    }

    // Collects the recording services and searchable devices of the current connection
    // and builds their list labels; the guids are kept in the same order as the labels.
    public final ArrayList<String> buildListItems() {
        int count = 1;
        recordingServiceNames.clear();
        deviceNames.clear();
        listItems.clear();
        listGuids.clear();
        switch(connectionData.getType()) {
            case CONNECTION_DATA_TYPE_SERVICE_DEVICE:
                if (  !NullUuidChecker.INSTANCE.isNullUuid(connectionData.getRootDevice().getRecordingServiceGuidString())) {
                    recordingServiceNames.put(connectionData.getRootDevice().getRecordingServiceGuidString(), "");
                }

                if (connectionData.getRootDevice().getDeviceInfo().getIsSupportSearch()) {
                    deviceNames.put(connectionData.getRootDevice().getGuidString(), "");
                }
                break;
            case CONNECTION_DATA_TYPE_SERVICE_LAYOUT:
                for (ChildDevice childDevice : connectionData.getRootLayout().getChildDevicesList()) {
                    if (  !NullUuidChecker.INSTANCE.isNullUuid(childDevice.getRecordingServiceGuidString())) {
                        recordingServiceNames.put(childDevice.getRecordingServiceGuidString(), childDevice.getRecordingServicName());
                    }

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

            if (!n9.g.s((CharSequence)entry.getValue())) {
                String serviceLabel = App.Companion.getAppContext().getString(R.string.RS_RECORDING_SERVICE);
                itemName = serviceLabel + " " + count + " : " + entry.getValue();
            } else {
                itemName = App.Companion.getAppContext().getString(R.string.RS_RECORDING_SERVICE) + " " + count;
            }

            listItems.add(itemName);
            listGuids.add(entry.getKey());
            ++count;
        }


        count = 1;
        entries = deviceNames.entrySet().iterator();

        while(entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            String itemName = !n9.g.s((CharSequence)entry.getValue()) ? App.Companion.getAppContext().getString(R.string.RS_DEVICE) + " " + count + " : " + entry.getValue() : App.Companion.getAppContext().getString(R.string.RS_DEVICE) + " " + count;
            listItems.add(itemName);
            listGuids.add(entry.getKey());
            ++count;
        }

        return listItems;
    }

    public final boolean isActiveIndex() {
        return this.indexState.getState() == 1;
    }

    public final boolean isLayoutSet() {
        if (AppConfig.INSTANCE.isRestrictedPlatform()) {
            return false;
        } else {
            return this.layoutState.getIndex() != -1;
        }
    }

    public final boolean hasTimeSet() {
        return this.timeState.getDateTime().getYear() != 0;
    }

    public final boolean isCallActive() {
        return this.callState.getCallStatus() != CallStatus.NONE;
    }

    public final boolean isServiceConnection() {
        return connectionData.getType() == ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE || connectionData.getType() == ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT;
    }

    public final boolean hasRecordingService() {
        return recordingServiceNames.containsKey(connectionData.getGuid());
    }

    public final boolean hasStreamingService() {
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

    public final void resetAll() {
        connectionData.resetData();
        layoutState.reset();
        timeState.reset();
        indexState.reset();
        callState.reset();
        listItems.clear();
        listGuids.clear();
    }

    public final void resetIndex() {
        this.indexState.reset();
    }

    public final void resetLayout() {
        this.layoutState.reset();
    }

    public final void resetCallState() {
        this.callState.reset();
    }

    public final void resetTime() {
        this.timeState.reset();
    }

    public final void resetSiteInfo() {
        siteInfo = new SiteInfoData(0, 0,null,null,null ,null ,0 ,0 ,false ,false ,false ,false , null,null, 0, 0, 0,false,false,false, null, false, false, false, false, 0, 0, 0,null, null, null,null, null, 0, -1, 3, null);
    }

    public final void restoreConnectionDataType() {
        ConnectionData data = connectionData;
        data.setType(data.getDataType());
    }

    public final void setDeviceInfo(DeviceInfo info) {
        this.resetAll();
        connectionData.setType(ConnectionDataType.CONNECTION_DATA_TYPE_DEVICE);
        connectionData.setDataType(ConnectionDataType.CONNECTION_DATA_TYPE_DEVICE);
        connectionData.setName(info.getName().length() > 0 ? info.getName() : info.getAddress());
        connectionData.setDeviceInfo(info);
    }

    public final void setLayout(int index, PageLayoutHelper.LayoutSize layoutSize) {
        this.layoutState.setIndex(index);
        this.layoutState.setLayoutType(layoutSize);
    }

    public final void setTime(DateTime dateTime, int index, boolean fistFlag, boolean secondFlag) {
        this.timeState.setDateTime(dateTime);
        this.timeState.setIndex(index);
        this.timeState.setFirstFlag(fistFlag);
        this.timeState.setSecondFlag(secondFlag);
    }

    public final void setCallStatus(CallStatus status) {
        this.callState.setCallStatus(status);
    }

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

    public static enum ConnectionDataType {
        CONNECTION_DATA_TYPE_SERVICE_DEVICE,
        CONNECTION_DATA_TYPE_SERVICE_LAYOUT,
        CONNECTION_DATA_TYPE_REGISTERED,
        CONNECTION_DATA_TYPE_DEVICE;
    }
}
