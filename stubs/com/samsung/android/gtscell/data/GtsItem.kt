// Stand-in for the GTS cell library's item: the value GTS stores for one key; embedded items are keyed by type
// and carry a URI as their value.
package com.samsung.android.gtscell.data

class GtsItem @JvmOverloads constructor(
    val key: String,
    val value: String,
    val revision: Int = 0,
    val embeddedItems: Map<String, GtsItem>? = null
)
