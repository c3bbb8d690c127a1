package app.data

import com.samsung.android.hardware.camera2.SemCameraDeviceStateCallback
import app.model.CameraState

class CameraStateCallback(private val stateListener: (CameraState) -> Unit) : SemCameraDeviceStateCallback() {

    // maps package name to a set of active camera ids in the package
    private val cameraIdsByPackage : MutableMap<String, MutableSet<String>> = mutableMapOf()

    /**
     * Every instance equals every other, so all callbacks count as one in any set or map.
     */
    override fun equals(other: Any?) = other is CameraStateCallback

    /**
     * Same hash for all instances, consistent with equals.
     */
    override fun hashCode() = this::class.java.hashCode()

    override fun onCameraDeviceStateChanged(cameraId: String, deviceId: Int, state: Int, packageName: String?) {
        super.onCameraDeviceStateChanged(cameraId, deviceId, state, packageName)

        // Skip if the package name is "android.system" or null
        if (packageName == "android.system" || packageName == null) return

        // Creates an entry even on an inactive event; the empty set is dropped again below.
        val activeCameraIds = cameraIdsByPackage.getOrPut(packageName) { mutableSetOf() }

        // Only state 1 counts as active; every other value is treated as inactive.
        if (state == 1) {
            // Camera became active, add to the set
            activeCameraIds.add(cameraId)
        } else {
            // Camera became inactive, remove from the set
            activeCameraIds.remove(cameraId)
            // Remove the package from the map if no cameras are active
            if (activeCameraIds.isEmpty()) {
                cameraIdsByPackage.remove(packageName)
            }
        }

        // Determine if the package has any active cameras
        val isPackageActive = activeCameraIds.isNotEmpty()

        // Notify the listener with the state and package active status
        stateListener.invoke(
            CameraState(
                cameraId = cameraId,
                facing = deviceId,
                isActive = isPackageActive,
                clientName = packageName
            )
        )
    }
}
