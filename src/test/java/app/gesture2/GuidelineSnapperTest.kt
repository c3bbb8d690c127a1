package app.gesture2

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.ComposeTree

/**
 * The editor's item gesture: an item's centre held on the canvas's centre line until dragged free, its
 * turn held on a right angle, its scale kept within bounds.
 */
// Compose's float state reads the platform's version, so the test runs on Robolectric.
@RunWith(RobolectricTestRunner::class)
class GuidelineSnapperTest {
    private val shown = mutableListOf<Boolean>()

    // The state writes post Compose's apply notice to the main thread: it runs before the looper
    // is reset, or later compositions of the run would stop recomposing.
    @After
    fun tearDown() = ComposeTree.settle()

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

    @Test
    fun aTurnedItemSnapsToARightAngleUntilTurnedFourDegreesOnAndItsScaleStaysWithinHalfAndThreeTimes() {
        // Sizes not measured yet: the position is left alone.
        val state = GuidelineItemState(1f, 85f, 0L, 0L)
        val step = GuidelineFrameUpdater(state, GuidelineSnapper(), mutableStateOf(false))

        // 89.5 degrees is within one of 90: it snaps there, and the guideline stands upright.
        step(Offset.Zero, Offset.Zero, 1f, 4.5f)
        assertEquals(90f, state.rotation.floatValue)
        assertEquals(GuidelineOrientation.VERTICAL, state.orientation.value)
        // It holds while the turn since the snap stays within 4 degrees, then follows again.
        step(Offset.Zero, Offset.Zero, 1f, 3f)
        assertEquals(90f, state.rotation.floatValue)
        step(Offset.Zero, Offset.Zero, 1f, 2f)
        assertEquals(92f, state.rotation.floatValue)
        // A turn the other way snaps alike: -89.5 degrees is within one of 270.
        val back = GuidelineItemState(1f, -85f, 0L, 0L)
        GuidelineFrameUpdater(back, GuidelineSnapper(), mutableStateOf(false))(Offset.Zero, Offset.Zero, 1f, -4.5f)
        assertEquals(270f, back.rotation.floatValue)
        assertEquals(GuidelineOrientation.VERTICAL, back.orientation.value)

        step(Offset.Zero, Offset.Zero, 10f, 0f)
        assertEquals(3f, state.scale.floatValue)
        step(Offset.Zero, Offset.Zero, 0.01f, 0f)
        assertEquals(0.5f, state.scale.floatValue)
    }
}
