package app.rennetia

import app.shared.ItemSaver

class SliderParams(maxHeight: Int, contentsSize: () -> Int) {
    val contentsSize = e1.b_2.i(contentsSize)
    val anchorOffset = e1.k1_2(maxHeight.toFloat())
    val maxHeight = e1.l1_2(maxHeight)
    val expanded = e1.b_2.i(false)
    val visible = e1.b_2.h(ScrollRangeSupplier(this, 1))

    /**
     * The stored supplier is invoked on every call, and its result is truncated to Int, e.g. 12.9
     * gives 12.
     */
    fun currentContentsSize(): Int =
        ((contentsSize.value as Function0<*>).invoke() as Number).toInt()

    companion object {
        val Saver = com.bumptech.glide.d_2.G(b1.p_2(24), ItemSaver(4))
    }
}
