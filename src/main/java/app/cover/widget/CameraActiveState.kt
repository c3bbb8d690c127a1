/*
 * Pairs a camera-active flag with the optional name of its client.
 */
package app.cover.widget

data class CameraActiveState(val isActive: Boolean, val clientName: String?)
