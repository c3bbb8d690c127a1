/*
 * Builds content URIs under one fixed provider authority and keeps two of them, built when the
 * object initializes.
 */
package app.camera

import android.net.Uri

object RenneTiaUris {
    val enableUri: Uri = buildUri("rennetia_enable")
    val visibleIconClickedUri: Uri = buildUri("visible_icon_clicked")

    fun buildUri(fileName: String): Uri {
        return Uri.parse("content://com.samsung.android.rennetia.provider.RenneTiaContentProvider/$fileName")
    }
}
