package app.dispatch2

/**
 * Which text the app-tray grid's header shows: the usage description, or "no results" for a
 * search that matched nothing.
 */
enum class HeaderState {
    INITIAL,
    SEARCH_EMPTY
}
