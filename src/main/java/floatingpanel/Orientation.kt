package floatingpanel

// Display rotation as the floating panel places itself; upside-down counts as PORTRAIT.
enum class Orientation {
    PORTRAIT,
    LANDSCAPE_90,
    LANDSCAPE_270,
}
