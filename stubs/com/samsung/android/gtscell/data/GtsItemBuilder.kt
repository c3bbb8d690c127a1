// Stand-in for the GTS cell library's item builder; the key is the one of the supplier that builds it.
package com.samsung.android.gtscell.data

class GtsItemBuilder(private val key: String) {
    private var text: String = ""
    private var revision: Int = 0
    private val embedded = LinkedHashMap<String, GtsItem>()

    fun setText(text: String): GtsItemBuilder = apply { this.text = text }

    fun setRevision(revision: Int): GtsItemBuilder = apply { this.revision = revision }

    fun addEmbeddedItem(item: GtsItem): GtsItemBuilder = apply { embedded[item.key] = item }

    fun build(): GtsItem = GtsItem(key, text, revision, if (embedded.isEmpty()) null else LinkedHashMap(embedded))
}
