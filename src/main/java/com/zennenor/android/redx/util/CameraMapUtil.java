/*
 * Converts between a single camera id and its channel and camera parts, and builds
 * RpStruct.ChannelSet messages from either form.
 */
package com.zennenor.android.redx.util;

import com.zennenor.android.redx.rp.RpStruct;

/**
 * Camera ids pack channel and camera as channel * 10000 + camera.
 * */
public class CameraMapUtil {
    public static RpStruct.ChannelSet getChannelSet(int cameraID) {
        int channel = getChannel(cameraID);
        int camera = getCamera(cameraID);
        return getChannelSet(channel, camera);
    }

    public static RpStruct.ChannelSet getChannelSet(int channel, int camera) {
        return RpStruct.ChannelSet.newBuilder().setChannel(channel).setCamera(camera).build();
    }


    /**
     * Id 30025 gives channel 3 here and camera 25 from getCamera; the split holds only while the
     * camera part stays below 10000.
     */
    public static int getChannel(int cameraID) {
        int channel = cameraID / 10000;
        return channel;
    }

    public static int getCamera(int cameraID) {
        int camera = cameraID % 10000;
        return camera;
    }

    public static int getUniqueCameraId(int channel, int camera) {
        int uniqueId = channel * 10000 + camera;
        return uniqueId;
    }
}
