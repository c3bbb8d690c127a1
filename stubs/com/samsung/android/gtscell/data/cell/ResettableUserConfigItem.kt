// Stand-in for the GTS cell library's resettable user setting, listed by its title.
package com.samsung.android.gtscell.data.cell

class ResettableUserConfigItem(val title: String) {
    override fun toString(): String = title
}
