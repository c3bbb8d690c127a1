package app.prilevia

/** A screen state whose card deck can be sent back to its first card. */
interface MviState {
    val cardDeckResetTrigger: Int
}
