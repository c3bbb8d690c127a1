// Stand-in for the GTS cell library's expression builder.
package com.samsung.android.gtscell.data

class GtsExpressionBuilder {
    private var title: String? = null
    private var subTitle: String? = null
    private var checked: Boolean? = null

    fun setTitle(title: String?): GtsExpressionBuilder = apply { this.title = title }

    fun setSubTitle(subTitle: String?): GtsExpressionBuilder = apply { this.subTitle = subTitle }

    fun setChecked(checked: Boolean): GtsExpressionBuilder = apply { this.checked = checked }

    fun build(): GtsExpression = GtsExpression(title, subTitle, checked)
}
