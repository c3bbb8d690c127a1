package app.cache.pagestate

/** Shows [message] in the editor's snackbar. */
data class NavigateEffect(val message: String) : PickerEffect
