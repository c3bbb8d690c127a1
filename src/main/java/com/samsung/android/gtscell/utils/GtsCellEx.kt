/*
 * Turns bitmaps into Base64 WEBP text, shrinking wide images first, and turns Base64 strings or
 * file contents back into bitmaps, giving null when bitmap decoding throws.
 */
package com.samsung.android.gtscell.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.roundToInt

fun Bitmap.toBase64String(size: Int): String {
    val imageBytes: ByteArray

    fun Bitmap.toByteArray(): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        compress(Bitmap.CompressFormat.WEBP, 90, byteArrayOutputStream)
        return byteArrayOutputStream.toByteArray()
    }

    if (width > size) {
        // Keeps the aspect ratio: width 2000, height 1000 and size 500 give 500 / 2.0 = 250.
        val maxHeight = (size / (width.toFloat() / height)).roundToInt()
        val scaledBitmap = ThumbnailUtils.extractThumbnail(this, size, maxHeight)
        imageBytes = scaledBitmap.toByteArray()
        // Only the scaled copy is recycled once it has been compressed.
        scaledBitmap.recycle()
    } else {
        imageBytes = toByteArray()
    }

    return Base64.encodeToString(imageBytes, Base64.DEFAULT)
}

fun String.toBitmap(): Bitmap? {
    // This Base64 decode sits outside the try, so malformed input throws instead of giving null.
    val imageBytes = Base64.decode(this, Base64.DEFAULT)
    return try {
        BitmapFactory
            .decodeByteArray(imageBytes, 0, imageBytes.size)
    } catch (e: Exception) {
        null
    }
}

fun File.toBitmap(): Bitmap? {
    // Reads the whole file into memory, and read errors escape because they happen outside the
    // try.
    val imageBytes = readBytes()
    return try {
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    } catch (e: Exception) {
        null
    }
}
