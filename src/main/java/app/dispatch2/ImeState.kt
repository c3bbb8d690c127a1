package app.dispatch2

/**
 * Whether the app-tray screen's search keyboard is up; while SHOWING, keys go to the search field.
 */
enum class ImeState {
    HIDDEN,
    SHOWING
}
