package app.model

data class CameraState(
    val cameraId: String,
    val facing: Int,
    val isActive: Boolean,
    val clientName: String?
)
