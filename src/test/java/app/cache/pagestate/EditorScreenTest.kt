package app.cache.pagestate

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.data.StickerCatalog
import app.data.WidgetConfigStore
import app.model.ItemTransform
import app.model.TextItem
import app.model.WidgetConfig
import app.rennetia.AspectFitScaler
import app.widget.config.WidgetConfigRepository
import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider
import dagger.hilt.android.EntryPointAccessors
import di.DiHolder
import editor.WidgetEditorViewModel
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import locale.settings.CoreRuneAccessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowView
import sun.misc.Unsafe
import start.ComposeTree

/**
 * The widget editor screen over the app's own widget store, with its real view model, as a person
 * uses it: what it shows, its toolbar and top bar, the gallery, moving items and saving.
 */
@RunWith(RobolectricTestRunner::class)
// A phone-sized window, so the whole editor (canvas, delete target, toolbar) is on screen.
@Config(qualifiers = "w411dp-h891dp")
class EditorScreenTest {
    private lateinit var app: Application
    private lateinit var repository: WidgetConfigRepository
    private lateinit var store: WidgetConfigStore
    private var leftEditor = 0
    private val opened = mutableListOf<ActivityController<ComponentActivity>>()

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
        // The repository's first run stores the sample widgets; this test's widget goes in after it.
        waitUntil { runBlocking { configStore().loadConfigsJson() } != null }
        runBlocking { repository.saveWidgets(listOf(stored)) }
        store = WidgetConfigStore(app, repository, repository.appIoScope)
    }

    // The compositions end with their activities, and work that they started on the IO threads
    // (the background image's decoding) comes back before the next test, so nothing of them is
    // left queued on the main thread when Robolectric resets its looper.
    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
        ComposeTree.drain()
    }

    private fun configStore() =
        EntryPointAccessors.fromApplication(app, RenneTiaContentProvider.ComponentRef::class.java).configStore()

    /** Opens the editor as the Editor(id) destination does: its view model reads the id from the route. */
    private fun open(id: String?): Pair<ComponentActivity, WidgetEditorViewModel> {
        val vm = WidgetEditorViewModel(
            SavedStateHandle(if (id != null) mapOf("id" to id) else emptyMap()),
            store,
            CoreRuneAccessor(),
            StickerCatalog(),
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { opened += it }.get()
        activity.setContent { ScreenRoute(viewModel = vm, navigateUp = { leftEditor++ }) }
        if (id != null) waitUntil { vm.state.value.id == id || !store.widgets.value.orEmpty().any { it.id == id } }
        ComposeTree.settle()
        return activity to vm
    }

    // Runs the main thread's queue until the condition holds (the view model resumes there after
    // its IO work).
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun root(activity: Activity): View = activity.window.decorView

    @Test
    fun opensTheStoredWidgetANewOneEmptyAndAnUnknownIdAsANewOne() {
        val (activity, vm) = open("a")
        val texts = ComposeTree.texts(root(activity))
        // The stored widget's text item is on the canvas, under the top bar and over the toolbar.
        assertTrue(texts.toString(), texts.contains("Hi"))
        assertTrue(texts.containsAll(listOf("Cancel", "Save", "Colour", "Photo", "Text", "Sticker")))
        assertEquals(Color.Red, vm.state.value.backgroundColor)

        val (fresh, freshVm) = open(null)
        assertFalse(ComposeTree.texts(root(fresh)).contains("Hi"))
        assertEquals(36, freshVm.state.value.id.length)

        // The store doesn't hold "zz": the editor shows an empty widget.
        val (unknown, unknownVm) = open("zz")
        assertFalse(ComposeTree.texts(root(unknown)).contains("Hi"))
        assertTrue(unknownVm.state.value.items.isEmpty())
    }

    // Native graphics with real frames, as on a device: the hardware renderer draws the window each
    // frame, so the capture layer is recorded, and the capture renders it with the hardware renderer.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun saveCapturesTheThumbnailStoresTheWidgetAndLeavesCancelLeavesWithoutSaving() {
        ShadowView.setUseRealDrawTraversals(true)
        val snapshot = deviceSnapshot()
        try {
            saveCapturesTheThumbnail()
        } finally {
            snapshot()
            ShadowView.setUseRealDrawTraversals(false)
        }
    }

    /**
     * Compose takes a layer's bitmap on a software canvas when Build.FINGERPRINT is "robolectric"
     * (LayerSnapshotV21), which cannot draw the layer's render node; on a device (API 28+) it uses
     * Bitmap.createBitmap(Picture) on the hardware renderer (LayerSnapshotV28). This sets the
     * device's way for the test and returns what puts Compose's own back.
     */
    private fun deviceSnapshot(): () -> Unit {
        val field = GraphicsLayer::class.java.getDeclaredField("SnapshotImpl").apply { isAccessible = true }
        val robolectricWay = field.get(null) // also runs GraphicsLayer's static initializer first
        val deviceWay = Class.forName("androidx.compose.ui.graphics.layer.LayerSnapshotV28").getField("INSTANCE").get(null)
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val base = unsafe.staticFieldBase(field)
        val offset = unsafe.staticFieldOffset(field)
        unsafe.putObjectVolatile(base, offset, deviceWay)
        return { unsafe.putObjectVolatile(base, offset, robolectricWay) }
    }

    private fun saveCapturesTheThumbnail() {
        val (activity, vm) = open("a")
        // A colour from the toolbar's palette changes the unsaved widget only.
        vm.onUiEvent(SetBackgroundColor(Color.Blue.value.toLong()))
        ComposeTree.click(root(activity), "Cancel")
        assertEquals(1, leftEditor)
        assertEquals(Color.Red.toArgb(), store.widgets.value!!.single { it.id == "a" }.backgroundColor)

        val (again, vm2) = open("a")
        vm2.onUiEvent(SetBackgroundColor(Color.Blue.value.toLong()))
        ComposeTree.click(root(again), "Save")
        waitUntil { leftEditor == 2 }
        val saved = store.widgets.value!!.single { it.id == "a" }
        assertEquals(Color.Blue.toArgb(), saved.backgroundColor)
        assertEquals(listOf("Hi"), saved.items.map { (it as TextItem).text })
        // The captured page is the new thumbnail, in the widgets' resource folder: the widget's
        // new background colour fills most of it.
        assertNotEquals("old_thumb.png", saved.thumbnailImageName)
        val thumbnail = File(File(app.filesDir, "rennetia_resources"), saved.thumbnailImageName!!)
        assertTrue(thumbnail.exists())
        val image = ImageIO.read(thumbnail)
        val colours = HashMap<Int, Int>()
        for (y in 0 until image.height) for (x in 0 until image.width) colours.merge(image.getRGB(x, y), 1, Int::plus)
        assertTrue(colours.toString(), colours.getOrDefault(Color.Blue.toArgb(), 0) > image.width * image.height / 2)
        assertFalse(vm2.state.value.savingInProgress)
    }

    @Test
    fun photoOpensTheGalleryAndThePickedImageIsCopiedIntoTheWidgetsFilesAndZoomsUnderTwoFingers() {
        val (activity, vm) = open("a")
        clickButtonOf(root(activity), "Photo")
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        assertEquals("com.sec.android.gallery3d", started.intent.component?.packageName)
        val picked = File(app.cacheDir, "picked.png")
        picked.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitUntil { vm.state.value.backgroundImageName != null }
        // The widget keeps its own copy, which the viewer's provider serves by name.
        val copy = File(File(app.filesDir, "rennetia_resources"), vm.state.value.backgroundImageName!!)
        assertTrue(copy.exists())
        assertTrue(picked.readBytes().contentEquals(copy.readBytes()))

        // The image shows on the canvas: two fingers spread on it, above the text, zoom it, and
        // the settled transform reaches the editor.
        ComposeTree.drain()
        val view = compose(root(activity))
        val hi = find(view.semanticsOwner.unmergedRootSemanticsNode, "Hi")!!.boundsInWindow
        val canvas = clickables(view.semanticsOwner.rootSemanticsNode)
            .filter { it.boundsInWindow.contains(hi.center) }
            .maxBy { it.boundsInWindow.width * it.boundsInWindow.height }.boundsInWindow
        val y = canvas.top + canvas.height * 0.2f
        val down = SystemClock.uptimeMillis()
        pinch(view as View, down, down, MotionEvent.ACTION_DOWN, canvas.center.x, 20f, y)
        pinch(view, down, down + 10, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), canvas.center.x, 20f, y)
        for (step in 1..10) pinch(view, down, down + 10 + step * 16, MotionEvent.ACTION_MOVE, canvas.center.x, 20f + step * 12f, y)
        pinch(view, down, down + 200, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), canvas.center.x, 140f, y)
        pinch(view, down, down + 210, MotionEvent.ACTION_UP, canvas.center.x, 140f, y)
        // The transform is reported once the steps have stopped for 300 ms.
        waitUntil { vm.state.value.backgroundImageTransform.scale > 1f }
    }

    // Two fingers, half apart on either side of x at height y (one finger for the first down and
    // the last up).
    private fun pinch(view: View, down: Long, time: Long, action: Int, x: Float, half: Float, y: Float) {
        val count = if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) 1 else 2
        val properties = Array(count) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(count) { MotionEvent.PointerCoords().apply { this.x = if (it == 0) x - half else x + half; this.y = y; pressure = 1f; size = 1f } }
        val event = MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
        shadowOf(Looper.getMainLooper()).idle()
    }


    @Test
    fun theBackgroundImageZoomsUpToThreeTimesAndItsEdgeNeverEntersTheCanvas() {
        // A 1000x500 image fitted into a 400x400 canvas shows at 400x200.
        val scale = mutableFloatStateOf(1f)
        val x = mutableFloatStateOf(0f)
        val y = mutableFloatStateOf(0f)
        val image = mutableStateOf<ImageBitmap?>(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888).asImageBitmap())
        val scaler = AspectFitScaler(scale, mutableFloatStateOf(1f), x, y, 400f, 400f, image, mutableLongStateOf(0L))
        fun step(zoom: Float, panX: Float, panY: Float) =
            scaler.invoke(zoom, (panX.toRawBits().toLong() shl 32) or (panY.toRawBits().toLong() and 0xffffffffL), 0f)

        // Twice as large (800x400), it moves at most 200 sideways and not at all up or down.
        step(2f, 500f, 500f)
        assertEquals(2f, scale.floatValue)
        assertEquals(200f, x.floatValue)
        assertEquals(0f, y.floatValue)
        // Zooming in stops at three times; zooming out stops at the fitted size, which centres it.
        step(2f, 0f, 0f)
        assertEquals(3f, scale.floatValue)
        step(0.1f, 0f, 0f)
        assertEquals(1f, scale.floatValue)
        assertEquals(0f, x.floatValue)
    }

    @Test
    fun aTappedTextOpensItsEditorAndIsBackOnTheCanvasWhenTheEditorCloses() {
        val (activity, vm) = open("a")
        ComposeTree.click(root(activity), "Hi")
        assertEquals("t", vm.state.value.workingItem?.id)
        // Done on the keyboard closes the editor.
        val field = fieldOf(compose(root(activity)).semanticsOwner.rootSemanticsNode)!!
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        ComposeTree.settle()
        assertNull(vm.state.value.workingItem)
        assertTrue(ComposeTree.texts(root(activity)).toString(), ComposeTree.shows(root(activity), "Hi"))
    }

    private fun fieldOf(node: SemanticsNode): SemanticsNode? =
        if (node.config.getOrNull(SemanticsActions.OnImeAction) != null) node
        else node.children.firstNotNullOfOrNull { fieldOf(it) }

    // Drawn for real, so the canvas's colour can be read.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun theCanvasShowsTheWidgetsColourAndAnItemAtItsPositionFromTheCanvasCorner() {
        runBlocking { repository.saveWidgets(listOf(stored.copy(items = listOf(TextItem(id = "t", text = "Hi", itemTransform = ItemTransform(30f, 100f)))))) }
        val (activity, _) = open("a")
        val view = compose(root(activity))
        val hi = find(view.semanticsOwner.unmergedRootSemanticsNode, "Hi")!!.boundsInWindow
        val canvas = clickables(view.semanticsOwner.rootSemanticsNode)
            .filter { it.boundsInWindow.contains(hi.center) }
            .maxBy { it.boundsInWindow.width * it.boundsInWindow.height }.boundsInWindow
        // The item's position is its top-left in the canvas, as the guidelines and the delete
        // bounds read it.
        assertTrue("$hi in $canvas", hi.left - canvas.left in 30f..50f && hi.top - canvas.top in 100f..130f)

        val decor = root(activity)
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(android.graphics.Canvas(bitmap))
        assertEquals(Color.Red.toArgb(), bitmap.getPixel(canvas.center.x.toInt(), (canvas.bottom - 20).toInt()))
    }

    @Test
    fun anItemDraggedOutOfTheCanvasIsRemoved() {
        val (activity, vm) = open("a")
        val view = compose(root(activity))
        val node = find(view.semanticsOwner.unmergedRootSemanticsNode, "Hi")
        assertNotNull(node)
        val bounds = node!!.boundsInWindow
        val x = bounds.center.x
        val y = bounds.center.y
        val down = SystemClock.uptimeMillis()
        touch(view as View, down, MotionEvent.ACTION_DOWN, x, y)
        // Moved well past the canvas's left edge, in small steps as a finger does.
        for (step in 1..20) touch(view, down + step * 16, MotionEvent.ACTION_MOVE, x - step * 40f, y)
        assertTrue(vm.state.value.items.toString(), vm.state.value.items.single().transform!!.x < -100f)
        touch(view, down + 21 * 16, MotionEvent.ACTION_UP, x - 800f, y)
        ComposeTree.settle()
        assertTrue(vm.state.value.items.isEmpty())
        assertFalse(ComposeTree.texts(root(activity)).contains("Hi"))
    }

    private fun touch(view: View, time: Long, action: Int, x: Float, y: Float) {
        val event = MotionEvent.obtain(time - (time % 1), time, action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the button of a toolbar entry: the round button just above its label. */
    private fun clickButtonOf(root: View, label: String) {
        val view = compose(root)
        val labelNode = find(view.semanticsOwner.unmergedRootSemanticsNode, label)!!
        val x = labelNode.boundsInWindow.center.x
        val y = labelNode.boundsInWindow.top - 24f
        val down = SystemClock.uptimeMillis()
        touch(view as View, down, MotionEvent.ACTION_DOWN, x, y)
        touch(view, down + 50, MotionEvent.ACTION_UP, x, y)
        ComposeTree.settle()
    }

    private fun clickables(node: SemanticsNode): List<SemanticsNode> =
        (if (node.config.getOrNull(SemanticsActions.OnClick) != null) listOf(node) else emptyList()) + node.children.flatMap { clickables(it) }

    private fun compose(view: View): ViewRootForTest =
        if (view is ViewRootForTest) view else (0 until (view as ViewGroup).childCount).firstNotNullOf {
            runCatching { compose(view.getChildAt(it)) }.getOrNull()
        }

    private fun find(node: SemanticsNode, text: String): SemanticsNode? {
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        if (text in texts) return node
        return node.children.firstNotNullOfOrNull { find(it, text) }
    }
}
