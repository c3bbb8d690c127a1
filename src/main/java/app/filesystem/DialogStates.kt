package app.filesystem

import com.samsung.android.flipshot.FloatingPanelMode

// The SHOW_DIALOG broadcast asked for the panel as a dialog.
object ShowDialogState : FloatingPanelMode

// The SHOW_DIALOG broadcast asked to hide the panel.
object HideDialogState : FloatingPanelMode
