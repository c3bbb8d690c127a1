package analytics.logging

import com.samsung.android.almenex.AlmeNexImpl

/** Tells RenneTiaManager whether this device supports the cover widget viewer (kind 1: a large cover screen flip). */
class RenneTiaCallback(val target: Any, val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = (target as AlmeNexImpl).coreRune!!.isFlipLargeCoverScreenDevice()
}
