/*
 * Wraps a native object, whose handle lives in _peer, for sending event notices to a push server.
 * Each request is a protobuf message turned into bytes and passed to the native call that matches
 * the result type wanted. sendG2Event fills its message from the server address, port and MAC
 * fields that setInfo stores, so until setInfo runs it sends the defaults. The handle is released
 * once, either by destroy or by the finalizer.
 */
package com.zennenor.android.redx.util;

import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.zennenor.android.redx.REDFramework;
import com.zennenor.android.redx.annotation.JNIimplement;
import com.zennenor.android.redx.common.RjBase;
import com.zennenor.android.redx.common.RjListener;
import com.zennenor.android.redx.rp.RpPushSender;
import com.zennenor.android.redx.rp.RpStruct;
import com.zennenor.android.redx.rp.RpType;

import java.util.ArrayList;
import java.util.Calendar;

@JNIimplement
public class RjPushSender implements RjListener {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static RjPushSender __instance__;

    static {
        // Runs when the class is initialised, before any constructor can call create().
        REDFramework.load();
        __instance__ = null;
    }

    private String _pushServerAddress = "";
    private int _pushServerPort = 8201;
    private String _recorderMacAddress = "";

    /**
     * Zero means there is no native object, either never created or already released.
     */
    @JNIimplement
    protected long _peer = 0;
    @JNIimplement
    protected RjListener _listener = this;

    /**
     * Synchronized, and zeroes the handle after release, so calls from user code and from finalize
     * release it only once.
     */
    public final synchronized void destroy() {
        if (_peer != 0) {
            destroy(_peer);
            _peer = 0;
        }
    }

    public RjPushSender() {
        _peer = create();
    }

    private RpStruct.DateTime getCurrentDateTime(){
        // Reads the current time in the default time zone on each call.
        Calendar calendar = Calendar.getInstance();;

        return RpStruct.DateTime.newBuilder()
                .setYear(calendar.get(Calendar.YEAR))
                .setMonth(calendar.get(Calendar.MONTH) + 1)
                .setDay(calendar.get(Calendar.DATE))
                .setHour(calendar.get(Calendar.HOUR_OF_DAY))
                .setMinute(calendar.get(Calendar.MINUTE))
                .setSecond(calendar.get(Calendar.SECOND))
                .build();
    }
    public static RjPushSender getInstance() {
        if (__instance__ == null) __instance__ = new RjPushSender();
        return __instance__;
    }


    @JNIimplement
    private native boolean nativeRequestBool(byte[] message, int messageSize);

    @JNIimplement
    private native int nativeRequestInt(byte[] message, int messageSize);

    @JNIimplement
    private native String nativeRequestString(byte[] message, int messageSize);

    @JNIimplement
    private native void nativeRequestVoid(byte[] message, int messageSize);

    @JNIimplement
    protected native long create();

    @JNIimplement
    protected native void destroy(long peer);

    @Override
    protected final void finalize() throws Throwable {
        try {
            destroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }


    public void onReceive(byte[] buffer) {
        try {
            Any pbAny = Any.parseFrom(buffer);
            String typeUrl = pbAny.getTypeUrl();

            switch (typeUrl){

            }
        }catch(InvalidProtocolBufferException e){
            // A buffer that is not a valid Any is printed and dropped.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveProtoBuffer(long peer, int size) {

    }

    /**
     * The four request helpers differ only in which native call runs and what it returns; each
     * passes the packed bytes and their length.
     */
    protected boolean requestBoolean(MessageLite message) {
        byte[] pbAnyBytes = RjBase.messageToAnyBytes(message);
        return this.nativeRequestBool(pbAnyBytes, pbAnyBytes.length);
    }

    protected int requestInt(MessageLite message) {
        byte[] pbAnyBytes = RjBase.messageToAnyBytes(message);
        return this.nativeRequestInt(pbAnyBytes, pbAnyBytes.length);
    }

    protected String requestString(MessageLite message) {
        byte[] pbAnyBytes = RjBase.messageToAnyBytes(message);
        return this.nativeRequestString(pbAnyBytes, pbAnyBytes.length);
    }

    protected void requestVoid(MessageLite message) {
        byte[] pbAnyBytes = RjBase.messageToAnyBytes(message);
        this.nativeRequestVoid(pbAnyBytes, pbAnyBytes.length);
    }

    public boolean sendG2Event(RpType.REvent event,int channel,int subChannel,ArrayList<Integer> associatedChannels,String data,int usrType, String additionalData) {
        // The network alarm flag is true for both the on and the off alarm events; the level is
        // fixed at 0 and the timestamp is taken at call time. Protobuf setters and addAll throw
        // NullPointerException on null, so null strings or a null channel list fail here.
        return requestBoolean(RpPushSender.SendG2EventMessage.newBuilder()
                .setIsNetworAlarmEvent(event == RpType.REvent.REVENT_NETWORK_ALARM_ON || event == RpType.REvent.REVENT_NETWORK_ALARM_OFF)
                .setPushServerAddress(_pushServerAddress)
                .setPushServerPort(_pushServerPort)
                .setRecorderMacAddress(_recorderMacAddress)
                .setG2EventLevel(0)
                .setG2EventSpotDateTime(getCurrentDateTime())
                .setG2EventType(event.getNumber())
                .setG2EventChannel(channel)
                .setG2EventSubChannel(subChannel)
                .addAllG2EventAssociatedChannels(associatedChannels)
                .setG2EventData(data)
                .setUserType(usrType)
                .setAdditionalData(additionalData)
                .build());
    }

    /**
     * Takes effect on the next sendG2Event; nothing is sent here.
     */
    public void setInfo(String pushServerAddress, int pushServerPort, String recorderMacAddress){
        _pushServerAddress = pushServerAddress;
        _pushServerPort = pushServerPort;
        _recorderMacAddress = recorderMacAddress;
    }
}
