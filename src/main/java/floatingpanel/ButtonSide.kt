package floatingpanel

// The screen edge the floating button snaps to.
enum class ButtonSide {
    LEFT,
    RIGHT,
}
