// Stand-in for the GTS cell library's named group of item suppliers.
package com.samsung.android.gtscell.data

class GtsItemSupplierGroup(val name: String, val suppliers: List<GtsItemSupplier>)
