package app.gesture2

/** Which rotation guideline shows: none, one across the item (upright) or one along it (sideways). */
enum class GuidelineOrientation { NONE, HORIZONTAL, VERTICAL }
