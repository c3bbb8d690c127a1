// Stand-in for the GTS cell library's expression: how GTS shows one item (title, sub-title, switch state).
package com.samsung.android.gtscell.data

class GtsExpression(val title: String?, val subTitle: String?, val checked: Boolean?)
