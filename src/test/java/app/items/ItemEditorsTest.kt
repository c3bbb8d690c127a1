package app.items

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.picker3.widget.SeslColorPicker
import app.picker.ColorPickerDialog
import app.rennetia.ColorPickerRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.ComposeTree

/** The widget editor's item editors, hosted as the editor screen hosts them. */
@RunWith(RobolectricTestRunner::class)
class ItemEditorsTest {

    private fun host(content: @Composable () -> Unit): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { content() }
        ComposeTree.settle()
        return activity
    }

    private fun root(activity: ComponentActivity): View = activity.window.decorView

    /** The clickable elements under root that show no text (icon buttons), in layout order. */
    private fun iconButtons(root: View): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            if (node.config.getOrNull(SemanticsActions.OnClick) != null && node.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text) == null) out += node
            node.children.forEach { walk(it) }
        }
        fun views(view: View) {
            if (view is ViewRootForTest) walk(view.semanticsOwner.rootSemanticsNode)
            else if (view is ViewGroup) for (i in 0 until view.childCount) views(view.getChildAt(i))
        }
        views(root)
        return out
    }

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ComposeTree.settle()
    }

    @Test
    fun colourButtonOpensThePickerAndHandsOverThePickedColour() {
        var picked: Color? = null
        val activity = host { ColorPickerRow(currentColor = Color.White, buttonDescription = "Colour") { picked = it } }
        assertTrue(ComposeTree.shows(root(activity), "Colour"))

        click(iconButtons(root(activity)).single())
        val dialog = ShadowDialog.getLatestDialog() as ColorPickerDialog
        assertTrue(dialog.isShowing)
        // The presets are the dialog's recent colours; red is one of them.
        val picker = dialog.findViewById<SeslColorPicker>(com.samsung.android.almenex.R.id.sesl_color_picker_content_view)
        val swatches = ArrayList<View>()
        picker!!.findViewsWithText(swatches, "#FF0000", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        swatches.single().performClick()
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
        ComposeTree.settle()

        assertEquals(Color.Red, picked)
        assertFalse(dialog.isShowing)
    }
}
