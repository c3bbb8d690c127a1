/*
 * Event carrying the Uri of a background image the user picked.
 */
package app.cache.pagestate

import android.net.Uri

data class BGImageSelectComplete(
    @JvmField val uri: Uri,
) : StickerEvent
