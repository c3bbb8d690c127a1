// Stand-in for the GTS cell library's result callback: GTS hands it to a cell provider to receive the
// outcome of a restore or reset.
package com.samsung.android.gtscell

import com.samsung.android.gtscell.data.result.GtsItemResult

fun interface ResultCallback {
    fun onResult(result: GtsItemResult)
}
