/*
 * Places a measured child against a fixed pixel offset. Kind 0 shifts it up by offset, kind 1
 * shifts it left by offset, and any other kind places it with a layer at (offset, offset).
 */
package rennetia.ui

import layout.Placeable
import layout.PlacementScope

class PlacementLambda(val offset: Int, val kind: Int, val placeable: Placeable) : Function1<PlacementScope, Unit> {
    override fun invoke(placementScope: PlacementScope) {
        when (kind) {
            0 -> PlacementScope.place(placementScope, placeable, 0, -offset)
            1 -> PlacementScope.place(placementScope, placeable, -offset, 0)
            else -> {
                val layerBlock = kotlin.time.a_2(11)
                PlacementScope.placeWithLayer(placementScope, placeable, offset, offset, layerBlock, 4)
            }
        }
    }
}
