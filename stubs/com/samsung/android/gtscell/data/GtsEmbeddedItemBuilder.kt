// Stand-in for the GTS cell library's builder of an embedded item: a file GTS carries beside an item, keyed by
// its type, with its URI as the value.
package com.samsung.android.gtscell.data

import android.net.Uri

class GtsEmbeddedItemBuilder {
    private var type: String = ""
    private var uri: String = ""

    fun setUri(type: String, uri: Uri): GtsEmbeddedItemBuilder = apply {
        this.type = type
        this.uri = uri.toString()
    }

    fun build(): GtsItem = GtsItem(type, uri)
}
