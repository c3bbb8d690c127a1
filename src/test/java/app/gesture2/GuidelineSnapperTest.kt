package app.gesture2

import org.junit.Assert.assertEquals
import org.junit.Test

/** The editor's guideline snap: an item's centre held on the canvas's centre line until dragged free. */
class GuidelineSnapperTest {
    private val shown = mutableListOf<Boolean>()

    private fun GuidelineSnapper.x(position: Float, delta: Float) =
        snapToGuideline(1000, 200f, position, delta, GuidelineAxis.X) { shown += it }

    @Test
    fun anItemSnapsOnTheCentreLineHoldsThereAndBreaksFreeAfterEightyOfDrag() {
        val snapper = GuidelineSnapper()
        // Near the centre line (its centre 480, the line's 500): the guideline shows, but no snap yet.
        assertEquals(380f, snapper.x(380f, 5f))
        assertEquals(listOf(true), shown)
        // Centred: it snaps, and drags within the line's reach keep it there.
        assertEquals(400f, snapper.x(399.5f, 5f))
        assertEquals(400f, snapper.x(420f, 40f))
        assertEquals(400f, snapper.x(425f, 30f))
        assertEquals(400f, snapper.x(410f, 10f))
        // Past 80 of drag while snapped it follows the finger again, and the snap starts afresh.
        assertEquals(415f, snapper.x(415f, 10f))
        assertEquals(false, snapper.xSnapped)
        // Far from the line the guideline goes.
        assertEquals(600f, snapper.x(600f, 10f))
        assertEquals(false, shown.last())
    }
}
