/*
 * Tells whether Build.MANUFACTURER contains "SAMSUNG", matched case-sensitively and read once.
 */
package com.samsung.android.gtscell.utils

import android.os.Build

object Config {

    private const val SAMSUNG = "SAMSUNG"
    private val BUILD_MANUFACTURER = Build.MANUFACTURER

    fun isSamsungDevice() = BUILD_MANUFACTURER.contains(SAMSUNG)
}
