package logging

/**
 * The app's log state; version is the package's version name without dots, set once at start.
 */
object AppLog {
    @JvmStatic
    var version: String = "Unknown"
}
