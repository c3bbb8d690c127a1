package appdata

/**
 * Identifies an app of the pickers: its package and the user it is installed for.
 */
data class AppComponentKey(val packageName: String, val userId: Int)
