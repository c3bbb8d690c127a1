package com.samsung.android.flipshot

/**
 * What the RenneTia manager hands its floating panel: a camera state from the camera monitor, or a
 * request to show or hide the panel as a dialog.
 */
interface FloatingPanelMode
