package g5

/** Where a visible task stands, in the order the flex screen looks for its media. */
object MediaTypes {
    /** A task in split screen beside the flex screen. */
    const val PRIMARY = 1

    /** A full-screen or freeform task. */
    const val MEDIA_MAX = 5
}
