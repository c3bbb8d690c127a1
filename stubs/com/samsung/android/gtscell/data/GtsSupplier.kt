// Stand-in for the GTS cell library's supplier: fills a builder (expression or item) and returns what it built.
package com.samsung.android.gtscell.data

interface GtsSupplier<T, R> {
    fun get(builder: T): R
}
