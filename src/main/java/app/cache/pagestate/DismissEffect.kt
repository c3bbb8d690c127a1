package app.cache.pagestate

/** Leaves the editor: after the widget is saved, or on cancel. */
object DismissEffect : PickerEffect
