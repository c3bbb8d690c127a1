package com.samsung.android.hardware.camera2;

import android.hardware.camera2.CameraManager;
import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Samsung's CameraManager.SemCameraDeviceStateCallback and the CameraManager members
 * that register it: which app opens or closes which camera (state 1 = active). A run reports a
 * camera event with notifyCameraDeviceState, which reaches each callback on its handler.
 */
public abstract class SemCameraDeviceStateCallback {
    private static final Map<SemCameraDeviceStateCallback, Handler> sCallbacks = new LinkedHashMap<>();

    public void onCameraDeviceStateChanged(String cameraId, int deviceId, int state, String packageName) {
    }

    /** CameraManager.registerSemCameraDeviceStateCallback. */
    public static void register(CameraManager manager, SemCameraDeviceStateCallback callback, Handler handler) {
        synchronized (sCallbacks) {
            sCallbacks.put(callback, handler);
        }
    }

    /** CameraManager.unregisterSemCameraDeviceStateCallback. */
    public static void unregister(CameraManager manager, SemCameraDeviceStateCallback callback) {
        synchronized (sCallbacks) {
            sCallbacks.remove(callback);
        }
    }

    public static void notifyCameraDeviceState(String cameraId, int deviceId, int state, String packageName) {
        Map<SemCameraDeviceStateCallback, Handler> callbacks;
        synchronized (sCallbacks) {
            callbacks = new LinkedHashMap<>(sCallbacks);
        }
        for (Map.Entry<SemCameraDeviceStateCallback, Handler> entry : callbacks.entrySet()) {
            SemCameraDeviceStateCallback callback = entry.getKey();
            Runnable call = () -> callback.onCameraDeviceStateChanged(cameraId, deviceId, state, packageName);
            if (entry.getValue() != null) {
                entry.getValue().post(call);
            } else {
                call.run();
            }
        }
    }
}
