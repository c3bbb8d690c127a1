/*
 * Robolectric tests drive the editor's Compose UI through semantics actions rather than a Compose
 * test rule. host composes into a real ComponentActivity, nodes walks every Compose root under the
 * decor view, and each tap invokes a node's OnClick action and then settles the tree. Colour
 * choices go through the view-based picker dialog, reached with ShadowDialog. Outcomes are read
 * from the view model's current state, which setUp rebuilds for every test.
 */
package app.items

import android.app.Application
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.SavedStateHandle
import androidx.picker3.widget.SeslColorPicker
import androidx.test.core.app.ApplicationProvider
import app.cache.pagestate.AddText
import app.cache.pagestate.AddToday
import app.cache.pagestate.ContentSwitcher
import app.cache.pagestate.ItemEditComplete
import app.cache.pagestate.SetBackgroundColor
import app.cache.pagestate.ShowSticker
import app.cache.pagestate.StickerPicker
import app.data.StickerCatalog
import app.data.WidgetConfigStore
import app.model.DDayItem
import app.model.ItemAlign
import app.model.StickerItem
import app.model.TextItem
import app.model.TodayItem
import app.picker.ColorPickerDialog
import app.rennetia.ColorPickerRow
import app.widget.config.WidgetConfigRepository
import com.samsung.android.almenex.R
import di.DiHolder
import editor.WidgetEditorViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import locale.settings.CoreRuneAccessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.ComposeTree

/**
 * The widget editor's item editors, colour picker and sticker sheet over the editor's view model,
 * hosted as the editor screen hosts them (the working item's editor in an AnimatedContent, the
 * sheet over the canvas).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ItemEditorsTest {
    /**
     * Rebuilt in setUp before each test, so no item or colour carries over between tests.
     */
    private lateinit var vm: WidgetEditorViewModel
    private lateinit var controller: ActivityController<ComponentActivity>
    private val activity: ComponentActivity get() = controller.get()

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository: WidgetConfigRepository = DiHolder.resolve(app)
        val store = WidgetConfigStore(app, repository, repository.appIoScope)
        // No id: a new widget.
        vm = WidgetEditorViewModel(SavedStateHandle(), store, CoreRuneAccessor(), StickerCatalog())
        // setup() takes the activity through create, start and resume, so setContent composes into
        // a visible window.
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    }

    // The compositions end with their activity, so nothing of them runs on in later tests.
    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        ComposeTree.settle()
    }

    /** The editor screen's part under test: extra content, then the working item's editor. */
    private fun host(content: @Composable () -> Unit = {}) {
        activity.setContent {
            // Collected here so the editor below recomposes on every state change; workingItem
            // decides what AnimatedContent shows.
            val state = vm.state.collectAsState().value
            Box(Modifier.fillMaxSize()) {
                content()
                // When workingItem becomes null the editor animates out. A non-null target shows
                // its editor, whose completion sends ItemEditComplete with the item's id and the
                // edited item.
                AnimatedContent(state.workingItem, label = "working item") { target ->
                    if (target != null) ContentSwitcher(state) { vm.onUiEvent(ItemEditComplete(it.id, it)) }(this, target)
                }
            }
        }
        ComposeTree.settle()
    }

    private val root: View get() = activity.window.decorView

    /**
     * Collects matching semantics nodes from each Compose root in the window's view tree, parents
     * before children, so the list follows tree order.
     */
    private fun nodes(predicate: (SemanticsNode) -> Boolean): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            if (predicate(node)) out += node
            node.children.forEach { walk(it) }
        }
        // Stops at a Compose root and reads its merged semantics tree, so a button's text label is
        // folded into the clickable node itself.
        fun views(view: View) {
            if (view is ViewRootForTest) walk(view.semanticsOwner.rootSemanticsNode)
            else if (view is ViewGroup) for (i in 0 until view.childCount) views(view.getChildAt(i))
        }
        views(root)
        return out
    }

    /** Clickable elements that show no text (the icon buttons), in layout order. */
    private fun iconButtons() = nodes {
        // Because the tree is merged, any label under a button would show as Text here. Excluding
        // content descriptions too leaves only unlabelled icons, listed in the walk's order, which
        // the text test relies on when it takes the first two.
        it.config.getOrNull(SemanticsActions.OnClick) != null &&
            it.config.getOrNull(SemanticsProperties.Text) == null &&
            it.config.getOrNull(SemanticsProperties.EditableText) == null &&
            it.config.getOrNull(SemanticsProperties.ContentDescription) == null
    }

    private fun click(node: SemanticsNode) {
        // Runs the click action directly, without touch input; config[...] throws if the node has
        // no OnClick.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ComposeTree.settle()
    }

    /** Picks the preset colour shown as hex in the open colour picker dialog and taps Done. */
    private fun pickInDialog(hex: String) {
        // The cast fails the test if the most recently shown dialog is not a colour picker.
        val dialog = ShadowDialog.getLatestDialog() as ColorPickerDialog
        assertTrue(dialog.isShowing)
        val picker = dialog.findViewById<SeslColorPicker>(R.id.sesl_color_picker_content_view)!!
        val swatches = ArrayList<View>()
        // Matches swatches by content description; single() fails unless exactly one matches.
        picker.findViewsWithText(swatches, hex, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        swatches.single().performClick()
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
        ComposeTree.settle()
        assertFalse(dialog.isShowing)
    }

    /**
     * Depth-first search for the first view of the type. Unlike nodes, it also descends into a
     * Compose root's child views.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    // Its own sandbox (the native graphics'): in the shared one it leaves state behind that broke
    // the timing of a later test's posts (the settings list's search highlight).
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun textItemIsWrittenStyledAndComesBackWhenTheEditorCloses() {
        host()
        // AddText makes a new text item the working item, which opens its editor.
        vm.onUiEvent(AddText)
        ComposeTree.settle()
        // Kept to check that the item handed back is this same item, not a new one.
        val id = (vm.state.value.workingItem as TextItem).id

        // The text field is the only node that accepts SetText.
        val field = nodes { it.config.getOrNull(SemanticsActions.SetText) != null }.single()
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Hello"))
        val size = nodes { it.config.getOrNull(SemanticsActions.SetProgress) != null }.single()
        // The size slider takes progress 40, which the item keeps as fontSize 40.
        size.config[SemanticsActions.SetProgress].action!!.invoke(40f)
        ComposeTree.settle()
        // The align button goes from the default centre to the next alignment.
        ComposeTree.click(root, "정렬")
        ComposeTree.click(root, "neon off")
        // The font button opens the font list; the colour button the colour picker.
        val (fontButton, colourButton) = iconButtons()
        click(fontButton)
        ComposeTree.click(root, "Serif")
        click(colourButton)
        // The red preset ends up stored as the ARGB int of Color.Red.
        pickInDialog("#FF0000")
        // Done on the keyboard closes the editor and hands the item back.
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        ComposeTree.settle()

        // A null working item means the editor has closed and handed the item back to items.
        assertNull(vm.state.value.workingItem)
        // single() holds because the widget was built without an id, so this text item is its only
        // item.
        val item = vm.state.value.items.single() as TextItem
        assertEquals(id, item.id)
        assertEquals("Hello", item.text)
        assertEquals(40, item.fontSize)
        // One press of align moved it from centre to END.
        assertEquals(ItemAlign.END, item.itemAlign)
        assertTrue(item.neon)
        assertEquals("Serif", item.fontFamily)
        assertEquals(Color.Red.toArgb(), item.color)
    }

    @Test
    fun dDayDateIsPickedInTheDatePickerAndKeptWhenBackClosesTheEditor() {
        host()
        // AddToday opens the editor of a date item that comes back as a DDayItem.
        vm.onUiEvent(AddToday)
        ComposeTree.settle()
        // The date picker is a platform view, so it is found by walking views rather than
        // semantics.
        val picker = find(root, DatePicker::class.java)!!
        // The month argument is zero-based: 0 is January, which is stored below as month 01.
        picker.updateDate(2031, 0, 15)
        // Runs any work the date change posted to the main looper before the composition settles.
        shadowOf(Looper.getMainLooper()).idle()
        ComposeTree.settle()
        // Back closes the editor, and the assertions show that the picked date survives this path
        // as well as Done.
        activity.onBackPressedDispatcher.onBackPressed()
        ComposeTree.settle()

        assertNull(vm.state.value.workingItem)
        assertEquals("2031-01-15", (vm.state.value.items.single() as DDayItem).targetDate)
    }

    @Test
    fun backgroundColourPickedInTheToolbarsColourButtonReachesTheEditor() {
        host {
            val state = vm.state.collectAsState().value
            // The row shows the view model's background colour and sends each pick back as
            // SetBackgroundColor, carrying the Compose colour's packed value as a long.
            ColorPickerRow(currentColor = state.backgroundColor, buttonDescription = "Colour") {
                vm.onUiEvent(SetBackgroundColor(it.value.toLong()))
            }
        }
        // With no working item there is no editor, so the row's button is the only icon button.
        click(iconButtons().single())
        pickInDialog("#0000FF")

        // The packed value sent above comes back from the view model as the same Color.
        assertEquals(Color.Blue, vm.state.value.backgroundColor)
    }

    @Test
    fun stickerSheetAddsAStickerAndTodaysDateAndClosesAfterIt() {
        host {
            val state = vm.state.collectAsState().value
            if (state.showStickerPicker) StickerPicker(Modifier.fillMaxSize(), state, vm::onUiEvent)
        }
        vm.onUiEvent(ShowSticker(true))
        ComposeTree.settle()
        // Stickers are tapped by their shown label.
        ComposeTree.click(root, "rennetia_sticker1")

        assertEquals("rennetia_sticker1", (vm.state.value.items.single() as StickerItem).sticker)
        assertFalse(vm.state.value.showStickerPicker)

        // The palette's today entry adds today's date and opens its editor.
        vm.onUiEvent(ShowSticker(true))
        ComposeTree.settle()
        // The today entry's label is the current date as abbreviated weekday, month and two-digit
        // day in English.
        ComposeTree.click(root, SimpleDateFormat("EEE MMM dd", Locale.ENGLISH).format(Date()))
        // The cast fails unless the tap made a today item the working item, which opens its
        // editor.
        val today = vm.state.value.workingItem as TodayItem
        ComposeTree.click(root, "neon off")
        activity.onBackPressedDispatcher.onBackPressed()
        ComposeTree.settle()

        assertNull(vm.state.value.workingItem)
        // The list now holds the sticker as well, so the today item is picked out by its id.
        assertTrue((vm.state.value.items.single { it.id == today.id } as TodayItem).neon)
    }

    @Test
    fun colourDialogCancelKeepsTheColourDoneUnchangedHandsBackTheFirstAndATypedColourIsTaken() {
        val picked = mutableListOf<Color>()
        host { ColorPickerRow(currentColor = Color.Green, buttonDescription = "Colour") { picked += it } }
        val button = iconButtons().single()

        click(button)
        (ShadowDialog.getLatestDialog() as ColorPickerDialog).getButton(Dialog.BUTTON_NEGATIVE).performClick()
        ComposeTree.settle()
        assertTrue(picked.isEmpty())

        click(button)
        (ShadowDialog.getLatestDialog() as ColorPickerDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        ComposeTree.settle()
        // Done without a change hands back the row's current colour, green.
        assertEquals(listOf(Color.Green), picked)

        click(button)
        val dialog = ShadowDialog.getLatestDialog() as ColorPickerDialog
        // The hex field is the first EditText in the dialog window's view tree.
        val hex = find(dialog.window!!.decorView, android.widget.EditText::class.java)!!
        hex.setText("#123456")
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
        ComposeTree.settle()
        // Six hex digits are taken as an opaque colour with alpha 0xFF.
        assertEquals(Color(0xFF123456), picked.last())
    }

    // Text is measured only by the native graphics.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun textWiderThanTheScreenIsRefusedWhole() {
        host()
        vm.onUiEvent(AddText)
        ComposeTree.settle()
        val field = nodes { it.config.getOrNull(SemanticsActions.SetText) != null }.single()
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Hi"))
        ComposeTree.settle()
        // Two hundred W's cannot fit the 411dp-wide screen set in @Config, so the field rejects
        // the whole edit and keeps Hi.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("W".repeat(200)))
        ComposeTree.settle()
        assertTrue(ComposeTree.texts(root).toString(), ComposeTree.shows(root, "Hi"))
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        ComposeTree.settle()

        assertEquals("Hi", (vm.state.value.items.single() as TextItem).text)
    }
}
