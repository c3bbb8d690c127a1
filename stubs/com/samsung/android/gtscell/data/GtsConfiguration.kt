// Stand-in for the GTS cell library's configuration of a restore: the package that sent the item.
package com.samsung.android.gtscell.data

class GtsConfiguration(val sourcePackage: String?)
