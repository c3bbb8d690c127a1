/*
 * Puts several unrelated interface methods on one class and picks each method's behaviour by
 * `mode`. The methods cover an easing curve, window-inset padding, listener dispatch, a constant
 * false, and sRGB transfer conversions. The picker constructor sets mode 28, which matches no
 * explicit branch, so every method takes its default path.
 */
package app.graphics

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.almenex.view.ExtendedLayoutActivity
import com.samsung.android.almenex.view.LongLiveAppPackageList
import p4.l1_2

class ModeDispatcher(val mode: Int) :
    p4.m, f0.x_2, o7.o_2, sa.v_2, y1.i_2, androidx.core.widget.b0_2 {
    constructor(picker: androidx.picker.widget.i_2) : this(
        28
    )
    
    
    /**
     * For x = 0.5, mode 2 takes the second branch: x2 is -0.04545, giving 0.015625 + 0.75 =
     * 0.765625, and x = 1 maps to 1.0. Mode 3 is linear and mode 5 is quadratic ease-in. The
     * default is ease-out, so 0.5 gives 0.75.
     */
    override fun a(x: Float): Float {
        return when (mode) {
            // Bounce easing curve
            2 -> when {
                x < 0.36363637f -> 7.5625f * x * x
                x < 0.72727275f -> {
                    val x2 = x - 0.54545456f
                    7.5625f * x2 * x2 + 0.75f
                }
                x < 0.90909094f -> {
                    val x2 = x - 0.8181818f
                    7.5625f * x2 * x2 + 0.9375f
                }
                else -> {
                    val x2 = x - 0.95454544f
                    7.5625f * x2 * x2 + 0.984375f
                }
            }
            3 -> x
            5 -> x * x
            else -> {
                val invert = 1.0f - x
                1.0f - invert * invert
            }
        }
    }
    
    
    override fun b(
        view: View,
        windowInsets: l1_2
    ): l1_2 {
        // Mode 1 pads only the bottom and returns the insets unchanged. Every other mode pads all
        // four sides and returns `l1_2.b` in their place.
        when (mode) {
            1 -> {
                val companion = LongLiveAppPackageList.DEFAULT_VALUE
                val i = windowInsets.a.g(2)
                view.setPadding(0, 0, 0, i.d)
            }
            0 -> {
                val companion = ExtendedLayoutActivity.Companion
                val bottomTypeMask = windowInsets.a.g(647)
                view.setPadding(
                    bottomTypeMask.a,
                    bottomTypeMask.b,
                    bottomTypeMask.c,
                    bottomTypeMask.d
                )
                return l1_2.b
            }
            else -> {
                val i = windowInsets.a.g(647)
                view.setPadding(i.a, i.b, i.c, i.d)
                return l1_2.b
            }
        }
        
        return windowInsets
    }
    
    
    /**
     * Modes 7 to 10 each call one specific listener method; every other mode calls `f()`.
     */
    override fun c(listener: o7.n_2, filter: o7.p_2, enabled: Boolean) {
        when (mode) {
            10 -> listener.a()
            9 -> listener.e(filter)
            8 -> listener.c(filter)
            7 -> listener.b(filter)
            else -> listener.f()
        }
    }
    
    
    /**
     * Always returns false, whatever the mode.
     */
    override fun d(): Boolean {
        val companion = RecyclerView.G2
        return false
    }
    
    
    /**
     * Modes 21 and 22 are the sRGB transfer functions; the constants are 1/1.055, 0.055/1.055,
     * 1/12.92 and 1/2.4. Mode 21 encodes linear to gamma, switching at 0.0031308. Mode 22 decodes,
     * switching at 0.04045, so 0.5 becomes about 0.214. `copySign` mirrors the curve for
     * negatives, so -0.5 gives -0.214.
     */
    override fun e(cdf: Double): Double {
        return when (mode) {
            21 -> {
                val magnitude = if (cdf < 0.0) -cdf else cdf
                Math.copySign(
                    if (magnitude >= 0.0031308049535603718)
                        (Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                    else
                        magnitude / 0.07739938080495357,
                    cdf
                )
            }
            22 -> {
                val magnitude = if (cdf < 0.0) -cdf else cdf
                Math.copySign(
                    if (magnitude >= 0.04045)
                        Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
                    else
                        magnitude * 0.07739938080495357,
                    cdf
                )
            }
            // Modes 23 to 26 pass the value to `y1.d_2` functions with one of its fields; all
            // other modes return the input unchanged.
            23 -> {
                val table = y1.d_2.a
                y1.d_2.b(y1.d_2.c, cdf)
            }
            24 -> {
                val table = y1.d_2.a
                y1.d_2.a(y1.d_2.c, cdf)
            }
            25 -> {
                val table = y1.d_2.a
                y1.d_2.d(y1.d_2.d, cdf)
            }
            26 -> {
                val table = y1.d_2.a
                y1.d_2.c(y1.d_2.d, cdf)
            }
            else -> cdf
        }
    }
    
   
}
