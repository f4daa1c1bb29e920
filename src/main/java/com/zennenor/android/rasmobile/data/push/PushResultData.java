/*
 * Holds one push notification result as mutable fields, with plain getters and setters and no
 * logic of its own. String fields start empty, and two of them start at sentinel strings. An unset
 * field therefore reads as "", "0" or "-1" rather than null. The acknowledgement status is kept as
 * the ordinal int of PushNotificationData.ActionAckStatus rather than as the enum itself.
 */
package com.zennenor.android.rasmobile.data.push;

import androidx.annotation.Keep;

import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData;

@Keep
public final class PushResultData {
    /**
     * Starts false; every other field has an explicit initial value.
     */
    private boolean isiNEX;
    private String siteKey = "";
    private String siteName = "";
    private String type = "";
    private String channel = "";
    private String dateTime = "";
    private String subChannel = "";
    private String data = "";
    private String time = "";
    /**
     * Defaults to the string "0", not empty, unlike the other string fields.
     */
    private String associatedChannels = "0";
    private String level = "";
    /**
     * Defaults to the string "-1" rather than an empty string.
     */
    private String userType = "-1";
    private String additionalData = "";
    private String localTime = "";
    private String localMsec = "";
    private String convertString = "";
    private String recognitionDateTime = "";
    private String plateNumber = "";
    private String serviceKey = "";
    private String eventKey = "";
    private String eventString = "";
    /**
     * Stored as an ordinal, so reordering the ActionAckStatus constants would change what existing
     * values mean; it starts at UNKNOWN's position.
     */
    private int actionAckStatus = PushNotificationData.ActionAckStatus.UNKNOWN.ordinal();
    private String pushKey = "";

    /**
     * Each getter returns the field as stored, so an unset field reads as its initial value.
     */
    public final int getActionAckStatus() {
        return this.actionAckStatus;
    }

    public final String getAdditionalData() {
        return this.additionalData;
    }

    public final String getAssociatedChannels() {
        return this.associatedChannels;
    }

    public final String getChannel() {
        return this.channel;
    }

    public final String getConvertString() {
        return this.convertString;
    }

    public final String getData() {
        return this.data;
    }

    public final String getDateTime() {
        return this.dateTime;
    }

    public final String getEventKey() {
        return this.eventKey;
    }

    public final String getEventString() {
        return this.eventString;
    }

    public final boolean getIsiNEX() {
        return this.isiNEX;
    }

    public final String getLevel() {
        return this.level;
    }

    public final String getLocalMsec() {
        return this.localMsec;
    }

    public final String getLocalTime() {
        return this.localTime;
    }

    public final String getPlateNumber() {
        return this.plateNumber;
    }

    public final String getPushKey() {
        return this.pushKey;
    }

    public final String getRecognitionDateTime() {
        return this.recognitionDateTime;
    }

    public final String getServiceKey() {
        return this.serviceKey;
    }

    public final String getSiteKey() {
        return this.siteKey;
    }

    public final String getSiteName() {
        return this.siteName;
    }

    public final String getSubChannel() {
        return this.subChannel;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUserType() {
        return this.userType;
    }

    /**
     * Takes any int, with no check that it is a valid ActionAckStatus ordinal.
     */
    public final void setActionAckStatus(int actionAckStatus) {
        this.actionAckStatus = actionAckStatus;
    }

    /**
     * Each setter assigns its argument directly with no check, so passing null replaces the
     * non-null default and the matching getter then returns null.
     */
    public final void setAdditionalData(String additionalData) {
        this.additionalData = additionalData;
    }

    /**
     * Replaces the "0" default; any string is stored as given.
     */
    public final void setAssociatedChannels(String associatedChannels) {
        this.associatedChannels = associatedChannels;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setConvertString(String convertString) {
        this.convertString = convertString;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public final void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public final void setEventString(String eventString) {
        this.eventString = eventString;
    }

    public final void setIsiNEX(boolean isiNEX) {
        this.isiNEX = isiNEX;
    }

    public final void setLevel(String level) {
        this.level = level;
    }

    public final void setLocalMsec(String localMsec) {
        this.localMsec = localMsec;
    }

    public final void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public final void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public final void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    public final void setRecognitionDateTime(String recognitionDateTime) {
        this.recognitionDateTime = recognitionDateTime;
    }

    public final void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public final void setSiteKey(String siteKey) {
        this.siteKey = siteKey;
    }

    public final void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public final void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Replaces the "-1" default; no value is treated specially by this class.
     */
    public final void setUserType(String userType) {
        this.userType = userType;
    }

}
