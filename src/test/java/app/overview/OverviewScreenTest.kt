package app.overview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.data.WidgetConfigStore
import app.model.ItemTransform
import app.model.TextItem
import app.model.WidgetConfig
import app.widget.config.RuneListLoader
import app.widget.config.PreferenceKeys
import app.widget.config.WidgetConfigRepository
import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider
import dagger.hilt.android.EntryPointAccessors
import di.DiHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.ComposeTree

/**
 * The widget overview on the widget store: the saved pages as cards; a changed original page offers
 * reset and an added page remove, each saved; a moved page is saved in its place; a tap opens the
 * editor on that page; back leaves reorder mode before the screen.
 */
@RunWith(RobolectricTestRunner::class)
class OverviewScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val repository: WidgetConfigRepository = DiHolder.resolve(context)

    private fun saved(): List<WidgetConfig> = runBlocking { repository.widgetsFlow.first() }

    // Lets the screen run until the store has saved what the view model asked for.
    private fun awaitSaved(root: View, check: (List<WidgetConfig>) -> Boolean): List<WidgetConfig> {
        repeat(30) {
            ComposeTree.settle()
            val now = saved()
            if (check(now)) return now
            Thread.sleep(20)
        }
        return saved()
    }

    private fun composeRoot(view: View): ViewRootForTest =
        if (view is ViewRootForTest) view else (0 until (view as ViewGroup).childCount).firstNotNullOf {
            runCatching { composeRoot(view.getChildAt(it)) }.getOrNull()
        }

    private fun withText(node: SemanticsNode, text: String): SemanticsNode? =
        if (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) node
        else node.children.firstNotNullOfOrNull { withText(it, text) }

    private fun clickableWith(node: SemanticsNode, text: String): SemanticsNode? =
        if (node.config.getOrNull(SemanticsActions.OnClick) != null && withText(node, text) != null) node
        else node.children.firstNotNullOfOrNull { clickableWith(it, text) }

    @Test
    fun pagesResetRemoveReorderAndOpenTheEditor() {
        // Reorder mode's wobble never ends.
        ComposeTree.paceFramesByClock()
        val original = RuneListLoader().load()[0]
        val changed = original.copy(backgroundColor = 0xFF203040.toInt(), items = listOf(TextItem(text = "Changed")))
        // Its text stands at the widget's middle right.
        val added = WidgetConfig(items = listOf(TextItem(text = "Added", itemTransform = ItemTransform(150f, 150f))))
        // The repository first saves its samples when the store holds none; saved after that.
        val configStore = EntryPointAccessors.fromApplication(context, RenneTiaContentProvider.ComponentRef::class.java).configStore()
        repeat(100) { if (runBlocking { configStore.data.first()[PreferenceKeys.configsDataV2Key] } == null) Thread.sleep(20) }
        runBlocking { repository.saveWidgets(listOf(changed, added)) }

        val viewModel = OverviewViewModel(
            WidgetConfigStore(context, repository, CoroutineScope(SupervisorJob() + Dispatchers.IO)),
            RuneListLoader(),
        )
        val opened = mutableListOf<Any>()
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent {
            EditorScreen(viewModel, goToEditor = { opened += it }, navigateUp = { opened += "up" })
        }
        val root = activity.window.decorView
        repeat(50) { if (!ComposeTree.shows(root, "Added")) { ComposeTree.settle(); Thread.sleep(20) } }

        // The cards draw their text items; the changed original offers reset, the added page remove.
        val texts = ComposeTree.texts(root)
        assertTrue(texts.toString(), texts.containsAll(listOf("Changed", "Added", "Reset", "Remove", "Reorder")))

        // A page shows its whole widget, scaled to the page: the text is inside it, whole.
        val compose = composeRoot(root)
        val page = clickableWith(compose.semanticsOwner.rootSemanticsNode, "Added")!!.boundsInWindow
        val text = withText(compose.semanticsOwner.unmergedRootSemanticsNode, "Added")!!.boundsInWindow
        assertTrue("$text in $page", text.width > 0 && text.left >= page.left && text.right <= page.right && text.bottom <= page.bottom)

        // A tap on a page opens the editor on it.
        ComposeTree.click(root, "Added")
        assertEquals(listOf<Any>(GoToEditor(added.id)), opened)

        // A page moved (what a drag in reorder mode sends) is saved in its new place, and the
        // store's time moves on, so the running viewer reloads.
        val beforeMove = System.currentTimeMillis()
        viewModel.onUiEvent(MovePage(0, 1))
        assertEquals(listOf(added.id, changed.id), awaitSaved(root) { it.first().id == added.id }.map { it.id })
        assertTrue(runBlocking { configStore.getLastModifiedTime() } >= beforeMove)

        // Remove drops the added page; reset puts the original back; both saved.
        ComposeTree.click(root, "Remove")
        assertEquals(listOf(changed.id), awaitSaved(root) { it.size == 1 }.map { it.id })
        ComposeTree.click(root, "Reset")
        assertEquals(listOf(original), awaitSaved(root) { it == listOf(original) })
        assertFalse(ComposeTree.shows(root, "Reset"))
        assertEquals(1, opened.size)

        // Reorder mode hides the page buttons; back leaves it and stays on the screen.
        ComposeTree.click(root, "Reorder")
        assertFalse(ComposeTree.shows(root, "Reorder"))
        activity.onBackPressedDispatcher.onBackPressed()
        ComposeTree.settle()
        assertTrue(ComposeTree.shows(root, "Reorder"))
        assertEquals(1, opened.size)
        controller.pause().stop().destroy()
        ComposeTree.drain()
    }
}
