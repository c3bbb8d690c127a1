/*
 * Mode 0 calls m2.d1_2.f with first offset -placeable.c_2, so a c_2 of 40 gives -40. Mode 1 calls
 * f at 0, 0, and any other mode calls h at 0, 0.
 */
package app.rennetia

import kotlin.jvm.functions.Function1

class PlacementLayoutAction(val placeable: m2.e1_2, val mode: Int) : Function1<m2.d1_2, Unit> {

    override operator fun invoke(placementScope: m2.d1_2): Unit {
        when (mode) {
            0 -> {
                val offset = -placeable.c_2
                m2.d1_2.f(placementScope, placeable, offset, 0)
            }
            1 -> {
                m2.d1_2.f(placementScope, placeable, 0, 0)
            }
            else -> {
                m2.d1_2.h(placementScope, placeable, 0, 0)
            }
        }
    }
}
