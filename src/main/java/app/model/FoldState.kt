package app.model

// The device's fold state as the widget viewer sees it; table mode is not part of it.
enum class FoldState {
    FOLDED,
    UNFOLD,
}
