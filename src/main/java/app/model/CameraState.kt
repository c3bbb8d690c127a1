/*
 * Holds one camera's id, facing, active flag and optional client name.
 */
package app.model

import com.samsung.android.flipshot.FloatingPanelMode

data class CameraState(
    val cameraId: String,
    val facing: Int,
    val isActive: Boolean,
    val clientName: String?
) : FloatingPanelMode
