// Stand-in for the GTS cell library's group builder.
package com.samsung.android.gtscell.data

class GtsItemSupplierGroupBuilder(private val name: String) {
    private val suppliers = ArrayList<GtsItemSupplier>()

    fun add(supplier: GtsItemSupplier): GtsItemSupplierGroupBuilder = apply { suppliers.add(supplier) }

    fun build(): GtsItemSupplierGroup = GtsItemSupplierGroup(name, ArrayList(suppliers))
}
