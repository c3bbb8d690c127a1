/*
 * Tests for WidgetEditorViewModel on the app's own widget repository from DiHolder, with a
 * WidgetConfigStore over it, driven through onUiEvent as the editor screen drives it. Setup waits
 * for the repository's first run to store its samples, then stores widget "a", so each test starts
 * from a known list. The view model's IO work comes back through the main looper, so waitUntil
 * keeps idling that looper until a state condition holds, for at most five seconds. Saving takes
 * two events: Save emits a capture effect, and the thumbnail event after it stores the widget and
 * emits a dismiss effect. nextEffect reads both effects from the effects flow.
 */
package editor

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.cache.pagestate.AddText
import app.cache.pagestate.AddToday
import app.cache.pagestate.BGImageSelectComplete
import app.cache.pagestate.Cancel
import app.cache.pagestate.CaptureThumbnail
import app.cache.pagestate.CaptureWidgetThumbnail
import app.cache.pagestate.DismissEffect
import app.cache.pagestate.ItemEditComplete
import app.cache.pagestate.ItemTransformChanged
import app.cache.pagestate.RemoveItem
import app.cache.pagestate.Save
import app.data.StickerCatalog
import app.data.WidgetConfigStore
import app.model.DDayItem
import app.model.ItemTransform
import app.model.StickerItem
import app.model.StickerType
import app.model.TextItem
import app.model.WidgetConfig
import app.widget.config.RenneTiaViewerDataSource
import app.widget.config.SampleProvider
import app.widget.config.WidgetConfigRepository
import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider
import dagger.hilt.android.EntryPointAccessors
import di.DiHolder
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import locale.settings.CoreRuneAccessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The widget editor's view model over the app's own widget store (the repository the content
 * provider's store backs), as the editor screen drives it.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetEditorViewModelTest {
    private lateinit var app: Application
    private lateinit var repository: WidgetConfigRepository
    private lateinit var store: WidgetConfigStore

    /**
     * A red background, one text item and an old thumbnail name let tests tell this stored widget
     * from a fresh or changed one.
     */
    private val stored = WidgetConfig(
        id = "a",
        backgroundColor = Color.Red.toArgb(),
        thumbnailImageName = "old_thumb.png",
        items = listOf(TextItem(id = "t", text = "Hi")),
    )

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        repository = DiHolder.resolve(app)
        // The repository's first run stores the sample widgets; this test's widgets go in after it.
        waitUntil { runBlocking { configStore().loadConfigsJson() } != null }
        runBlocking { repository.saveWidgets(listOf(stored)) }
        // Built after the save above, the store shares the repository's IO scope.
        store = WidgetConfigStore(app, repository, repository.appIoScope)
    }

    private fun configStore() =
        EntryPointAccessors.fromApplication(app, RenneTiaContentProvider.ComponentRef::class.java).configStore()

    private fun open(id: String?) = WidgetEditorViewModel(
        SavedStateHandle(if (id != null) mapOf("id" to id) else emptyMap()),
        store,
        CoreRuneAccessor(),
        StickerCatalog(),
    )

    // Runs the main thread's queue until the condition holds (the view model resumes there after
    // its IO work).
    private fun waitUntil(condition: () -> Boolean) {
        // The deadline uses wall-clock time because the awaited work runs on real threads, not on
        // the looper's clock.
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep lets those threads post their results between idles.
            Thread.sleep(10)
        }
    }

    /**
     * Waits for the first emitted effect and fails the test if none comes within five seconds.
     */
    private fun WidgetEditorViewModel.nextEffect(): Any = runBlocking { withTimeout(5000) { effects.first() } }

    @Test
    fun opensTheStoredWidgetByIdANewOneWithAFreshIdAndLeavesAnUnknownIdAsItWas() {
        val editing = open("a")
        waitUntil { editing.state.value.id == "a" }
        // Loading turns the stored ARGB int back into the state's colour and copies the stored
        // items.
        assertEquals(Color.Red, editing.state.value.backgroundColor)
        assertEquals(stored.items, editing.state.value.items)
        assertTrue(editing.state.value.availableFonts.isNotEmpty())
        // The sticker list holds both catalog lists together.
        assertEquals(StickerCatalog.rennetiaStickers.size + StickerCatalog.emojiStickers.size, editing.state.value.stickers.size)

        val fresh = open(null)
        // A widget opened without an id gets a generated 36-character id and no items.
        assertEquals(36, fresh.state.value.id.length)
        assertTrue(fresh.state.value.items.isEmpty())

        // The store doesn't hold "zz": the editor keeps its empty state.
        val unknown = open("zz")
        // With no state change to wait for, the test idles, lets threads run for 200 ms, and idles
        // again before checking the id stayed empty.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", unknown.state.value.id)
    }

    @Test
    fun anotherWidgetStoredWhileEditingKeepsTheUnsavedEdits() {
        val vm = open("a")
        waitUntil { vm.state.value.id == "a" }
        // The added text item exists only in the editor's state; the stored widget still has one
        // item.
        vm.onUiEvent(AddText)

        runBlocking { repository.saveWidgets(listOf(stored, WidgetConfig(id = "b"))) }
        // Waits until the store's flow holds both widgets. The sleep and idle then let the view
        // model react to that emission.
        waitUntil { store.widgets.value.orEmpty().size == 2 }
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()

        // Reloading from the store would leave one item; two means the unsaved text item survived.
        assertEquals(2, vm.state.value.items.size)
    }

    @Test
    fun twoUpdatesInARowKeepBothWidgets() {
        // The store's list was read once, and nothing has collected it since.
        runBlocking { store.widgets.first { it != null } }
        runBlocking {
            store.updateConfig(WidgetConfig(id = "b"))
            store.updateConfig(WidgetConfig(id = "c"))
        }
        // Each update goes ahead of the widgets already stored, and the second keeps the first.
        assertEquals(listOf("c", "b", "a"), repository.loadWidgets().map { it.id })
    }

    @Test
    fun saveCapturesTheThumbnailStoresTheWidgetTellsTheViewerAndLeaves() {
        // The widget viewer has loaded what was stored before the editor opened.
        Robolectric.setupContentProvider(RenneTiaContentProvider::class.java, "com.samsung.android.rennetia.provider.RenneTiaContentProvider")
        // The viewer keeps its data under a "viewer" directory in the app cache.
        val viewer = RenneTiaViewerDataSource(app, File(app.cacheDir, "viewer").path, SampleProvider)
        Thread.sleep(5)
        runBlocking { viewer.loadAllData() }
        // Before editing, the viewer sees the single stored widget with its one text item.
        assertEquals(1, viewer.configsState.value.single().items.size)
        Thread.sleep(5)

        val vm = open("a")
        waitUntil { vm.state.value.id == "a" }
        vm.onUiEvent(AddText)

        vm.onUiEvent(Save)
        // Save only sets the flag and asks for a thumbnail. Nothing is stored until the capture
        // arrives.
        assertTrue(vm.state.value.savingInProgress)
        val capture = vm.nextEffect() as CaptureWidgetThumbnail
        assertEquals("a", capture.config.id)
        // The capture carries the edited config, including the unsaved text item.
        assertEquals(2, capture.config.items.size)

        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // A 4×4 bitmap is written as the thumbnail file in the repository's resource directory.
        vm.onUiEvent(CaptureThumbnail(bitmap.asImageBitmap()))
        waitUntil { !vm.state.value.savingInProgress }

        assertEquals(DismissEffect, vm.nextEffect())
        val saved = repository.loadWidgets().single { it.id == "a" }
        assertEquals(2, saved.items.size)
        val thumbnail = File(repository.getResourceDir(), saved.thumbnailImageName!!)
        // The thumbnail goes to a newly named file instead of reusing the old name.
        assertNotEquals("old_thumb.png", saved.thumbnailImageName)
        // A PNG file's signature.
        assertEquals(0x89.toByte(), thumbnail.readBytes()[0])
        // Saving also makes "a" the selected widget.
        assertEquals("a", runBlocking { configStore().loadSelectedWidgetId() })
        // The viewer's next load (on the settings screen's SETTINGS_CHANGED) takes the saved widget.
        runBlocking { viewer.loadAllData() }
        assertEquals(2, viewer.configsState.value.single().items.size)
        // Stored as the sealed item serializer writes it, with each item's kind.
        assertTrue(runBlocking { configStore().loadConfigsJson() }!!.contains("\"type\":\"com.samsung.android.rennetia.data.model.TextItem\""))
    }

    @Test
    fun aCaptureWithoutBitmapKeepsTheOldThumbnail() {
        val vm = open("a")
        waitUntil { vm.state.value.id == "a" }
        vm.onUiEvent(Save)
        vm.nextEffect()

        // A null bitmap still completes the save and dismisses, but the stored thumbnail name
        // stays the old one.
        vm.onUiEvent(CaptureThumbnail(null))
        waitUntil { !vm.state.value.savingInProgress }

        assertEquals(DismissEffect, vm.nextEffect())
        assertEquals("old_thumb.png", repository.loadWidgets().single { it.id == "a" }.thumbnailImageName)
    }

    @Test
    fun aSaveTheStoreRefusesKeepsTheEditorOpen() {
        // Nothing has read the store's widgets yet (no screen collects them), so the store refuses
        // the update: the flag is cleared, nothing is stored and the editor stays.
        val vm = open(null)
        // The fresh id is read now, so the test can check afterward that nothing with it was
        // stored.
        val id = vm.state.value.id
        vm.onUiEvent(Save)
        vm.nextEffect()
        vm.onUiEvent(CaptureThumbnail(null))
        waitUntil { !vm.state.value.savingInProgress }

        assertTrue(repository.loadWidgets().none { it.id == id })
        // Cancel is what dismisses the editor after the refused save.
        vm.onUiEvent(Cancel)
        assertEquals(DismissEffect, vm.nextEffect())
    }

    @Test
    fun thePickedBackgroundImageIsCopiedIntoTheWidgetsFiles() {
        // The picked file holds the text "png"; reading the same text from the copy shows its
        // content was copied.
        val picked = File(app.cacheDir, "picked.png").apply { writeText("png") }
        val vm = open("a")

        vm.onUiEvent(BGImageSelectComplete(Uri.fromFile(picked)))
        // The copy runs off the main thread, and its name appears in state once it is done.
        waitUntil { vm.state.value.backgroundImageName != null }

        val name = vm.state.value.backgroundImageName!!
        assertEquals("png", File(repository.getResourceDir(), name).readText())
    }

    @Test
    fun anAddedTextOpensItsEditorAndTheEditedTextReplacesIt() {
        val vm = open(null)
        vm.onUiEvent(AddText)
        // AddText puts the new item into the list and also into workingItem, the item whose editor
        // is open.
        val added = vm.state.value.workingItem as TextItem
        assertEquals(listOf(added), vm.state.value.items)

        // Completing the edit replaces the item with the same id, clears workingItem and focuses
        // the edited item.
        vm.onUiEvent(ItemEditComplete(added.id, added.copy(text = "Hello")))

        assertNull(vm.state.value.workingItem)
        assertEquals(listOf(added.copy(text = "Hello")), vm.state.value.items)
        assertEquals(added.id, vm.state.value.focusedItem?.id)
    }

    @Test
    fun anAddedDateCountsFromTodayInTheFormatItsDatePickerReads() {
        val vm = open(null)
        vm.onUiEvent(AddToday)

        val item = vm.state.value.workingItem as DDayItem
        // The target date is today, stored as a string in the ISO format that LocalDate.parse
        // reads by default.
        assertEquals(LocalDate.now(), LocalDate.parse(item.targetDate))
    }

    @Test
    fun stickersMoveAndGoAway() {
        val vm = open(null)
        val sticker = StickerItem("rennetia_sticker1", StickerType.ICON)
        // The same catalog sticker twice makes two items.
        vm.onUiEvent(AddSticker(sticker))
        vm.onUiEvent(AddSticker(sticker))
        // Each AddSticker gives its item a new id, so the same catalog sticker yields two distinct
        // items.
        val (first, second) = vm.state.value.items
        assertNotEquals(first.id, second.id)

        val moved = ItemTransform(10f, 20f, 2f, 45f)
        // A transform set on one item leaves the other's transform null.
        vm.onUiEvent(ItemTransformChanged(first.id, moved))
        assertEquals(moved, vm.state.value.items[0].transform)
        assertNull(vm.state.value.items[1].transform)

        // Removing by id drops only that item; the remaining item keeps its transform.
        vm.onUiEvent(RemoveItem(second.id))
        assertEquals(listOf(first.id), vm.state.value.items.map { it.id })
        assertNotNull(vm.state.value.items.single().transform)
        assertFalse(vm.state.value.items.any { it.id == second.id })
    }
}
