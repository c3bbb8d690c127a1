package app.gesture2

/** The axis a centre snap works on. */
enum class GuidelineAxis { X, Y }
