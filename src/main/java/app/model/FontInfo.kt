package app.model

import font.FontDescriptor

data class FontInfo (
    val name: String,
    val displayName:String,
    val fontFamily: FontDescriptor,
)
