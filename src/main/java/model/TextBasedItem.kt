package model

/** An item drawn as text (a text, today or D-day item), in the font its fontFamily names. */
interface TextBasedItem {
    val fontFamily: String
}
