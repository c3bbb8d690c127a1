package floatingpanel

// The screen edge the floating button snaps to.
enum class Side {
    LEFT,
    RIGHT,
}
