package floatingpanel

import app.model.WidgetConfig

// What the floating panel's button and panel send their view model.
sealed interface WidgetEvent

// true opens the panel in place of the button, false puts the button back.
data class ShowDialogEvent(val show: Boolean) : WidgetEvent

data class VisibleButtonEvent(val visible: Boolean) : WidgetEvent

data class ReverseButtonEvent(val reversed: Boolean) : WidgetEvent

// The panel's settings button: the screen opens the settings and the panel gives way.
data object CloseEvent : WidgetEvent

data class WidgetSelected(val widget: WidgetConfig) : WidgetEvent

data class BrightnessEvent(val brightness: Float) : WidgetEvent
