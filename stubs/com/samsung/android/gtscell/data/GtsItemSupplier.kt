// Stand-in for the GTS cell library's item supplier: a key with the suppliers of its expression and its value.
package com.samsung.android.gtscell.data

class GtsItemSupplier(
    val key: String,
    val expressionSupplier: GtsSupplier<GtsExpressionBuilder, *>,
    val itemSupplier: GtsSupplier<GtsItemBuilder, GtsItem>
) {
    fun expression(): Any? = expressionSupplier.get(GtsExpressionBuilder())

    fun item(): GtsItem = itemSupplier.get(GtsItemBuilder(key))
}
