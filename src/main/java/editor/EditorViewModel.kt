package editor

import android.graphics.Bitmap
import android.util.Log
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import analytics.logging.AnalyticsFacade
import base.BaseViewModel
import com.samsung.android.analytics.SAEvent.FlipShot.EditWidget
import com.samsung.android.analytics.SAEvent.FlipShot.SaveWidget
import app.cache.pagestate.AddText
import app.cache.pagestate.AddToday
import app.cache.pagestate.BGImageSelectComplete
import app.cache.pagestate.Cancel
import app.cache.pagestate.CaptureThumbnail
import app.cache.pagestate.CaptureWidgetThumbnail
import app.cache.pagestate.ClearFocus
import app.cache.pagestate.DateOrderComparator
import app.cache.pagestate.DismissEffect
import app.cache.pagestate.EditorState
import app.cache.pagestate.FocusItem
import app.cache.pagestate.ItemEditComplete
import app.cache.pagestate.ItemTransformChanged
import app.cache.pagestate.LaunchGallery
import app.cache.pagestate.PickGallery
import app.cache.pagestate.RemoveItem
import app.cache.pagestate.Save
import app.cache.pagestate.SetBackgroundColor
import app.cache.pagestate.SetImageTransform
import app.cache.pagestate.ShowSticker
import app.cache.pagestate.StickerEvent
import app.cache.pagestate.applyWidgetConfig
import app.data.StickerCatalog
import app.data.WidgetConfigStore
import app.camera.FontProviderRegistry
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.model.DDayItem
import app.model.EditConfig
import app.model.GalleryPickerConfig
import app.model.StickerItem
import model.TextBasedItem
import app.model.TextItem
import app.model.WidgetConfig
import app.settings2.Editor
import locale.settings.CoreRuneAccessor

class WidgetEditorViewModel(
    savedStateHandle: SavedStateHandle,
    private val widgetRepo: WidgetConfigStore,
    private val coreRune: CoreRuneAccessor,
    private val stickerRepo: StickerCatalog,
) : BaseViewModel<EditorState, StickerEvent>() {

    init {
        // Route arguments; the id is null when a new widget is created
        val widgetId = savedStateHandle.toRoute<Editor>().id

        val isEditMode = widgetId != null
        AnalyticsFacade.sendEventForScreen(
            EditWidget(if (isEditMode) "edit" else "new"),
            "MULP010"
        )

        // Load the existing widget's config into the editor
        if (widgetId != null) {
            // Picks this widget out of the stored ones so that distinctUntilChanged skips
            // emissions in which it did not change. If the id is absent, the state is left unchanged.
            widgetRepo.widgets
                .map { widgets -> widgets.orEmpty().associateBy { it.id }[widgetId] }
                .distinctUntilChanged()
                .onEach { storedWidget ->
                    val widget = storedWidget ?: return@onEach
                    // Each change to this stored widget replaces the editor state with one rebuilt
                    // from it.
                    updateState { applyWidgetConfig(this, widget) }
                }
                .launchIn(viewModelScope)
        } else {
            // A new widget gets a fresh random id here. Later saves use it as the key for the
            // thumbnail and the config.
            updateState { copy(id = UUID.randomUUID().toString()) }
        }
    }

    override fun createInitialState() = EditorState(
        availableFonts = FontProviderRegistry.fonts.toPersistentList(),
        // The catalog's lists are raw statics, read through the class.
        stickers = (StickerCatalog.rennetiaStickers + StickerCatalog.emojiStickers).filterIsInstance<StickerItem>(),
    )

    /**
     * Stores the encoded thumbnail of the widget and returns its name,
     * or null when there is nothing to store.
     */
    private suspend fun saveThumbnail(bitmap: ByteArray?, widgetId: String): String? {
        // Null or empty bytes return null, and the caller then keeps the previous thumbnail name.
        val bytes = bitmap?.takeIf { it.isNotEmpty() } ?: return null
        return widgetRepo.saveThumbnail(widgetId, bytes)
    }

    override fun onUiEvent(event: StickerEvent) {
        when (event) {
            is PickGallery -> {
                val config = GalleryPickerConfig()
                emitEffect { LaunchGallery(config) }
            }

            is Save -> {
                // Saving needs a thumbnail, so the UI is asked to render one. CaptureThumbnail
                // finishes the save and clears this flag on both success and failure.
                updateState { copy(savingInProgress = true) }
                emitEffect { CaptureWidgetThumbnail(toWidget(state.value)) }
            }

            is RemoveItem -> updateState { copy(items = items.removeAll { it.id == event.id }) }

            is ClearFocus -> updateState { copy(focusedItem = null) }

            is SetBackgroundColor -> updateState { copy(backgroundColor = Color(event.name.toULong())) }

            is SetImageTransform -> updateState { copy(backgroundImageTransform = event.imageTransform) }

            is BGImageSelectComplete -> viewModelScope.launch {
                // Only the stored image's name is kept in state.
                val imageName = widgetRepo.saveBackgroundImage(event.uri)
                updateState { copy(backgroundImageName = imageName) }
            }

            is CaptureThumbnail -> {
                // Snapshot of the state taken before the coroutine starts, so edits made while
                // saving do not change what is stored.
                val widget = toWidget(state.value)

                // Analytics for the saved widget
                val font = widget.items
                    .filterIsInstance<TextBasedItem>()
                    .firstOrNull { it.fontFamily != "default" }
                    ?.fontFamily ?: "default"
                val bgImageSet = (widget.backgroundImageName != null).toString()
                // Only the first two stickers in item order are kept, and then they are sorted.
                // With no stickers the value is "none".
                val stickerIds = widget.items
                    .filterIsInstance<StickerItem>()
                    .take(2)
                    .sortedWith(DateOrderComparator())
                    .joinToString(",") { it.id }
                    .ifEmpty { "none" }

                AnalyticsFacade.sendEventForScreen(
                    SaveWidget(
                        mapOf(
                            "font" to font,
                            "bg_image" to bgImageSet,
                            "sticker_ids" to stickerIds,
                        )
                    ), "MULP010"
                )

                viewModelScope.launch {
                    try {
                        val bytes = event.bitmap?.let { image ->
                            val stream = ByteArrayOutputStream()
                            // PNG is lossless, so the quality value 70 has no effect.
                            image.asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 70, stream)
                            stream.toByteArray()
                        }
                        val thumbnailName = saveThumbnail(bytes, widget.id)
                        // Keep the stored widget's thumbnail when no new one was stored (the
                        // editor state holds none, so toWidget's is always null)
                        val updated = widget.copy(
                            thumbnailImageName = thumbnailName
                                ?: widgetRepo.widgets.value?.firstOrNull { it.id == widget.id }?.thumbnailImageName
                        )
                        // A failed Result becomes an exception. The catch block then clears
                        // savingInProgress, and the widget is neither refreshed nor reported as
                        // saved.
                        widgetRepo.updateConfig(updated).getOrElse { throw Exception(it.message) }
                        widgetRepo.refreshWidget(updated.id)
                        updateState { copy(savingInProgress = false) }
                        // Saved: back to where the editor was opened from.
                        emitEffect { DismissEffect }
                    } catch (e: Exception) {
                        Log.e(TAG, "Failed to capture thumbnail", e)
                        updateState { copy(savingInProgress = false) }
                    }
                }
            }

            is ItemEditComplete -> updateState {
                // The updated item also receives focus, and its editor closes.
                val item = event.item ?: return@updateState copy(workingItem = null)
                copy(items = items.upsertItem(item), focusedItem = item, workingItem = null)
            }

            is Cancel -> emitEffect { DismissEffect }

            is FocusItem -> updateState {
                // A text or date item also opens its editor (PickerCallback's kinds 23 and 24); a
                // sticker has none.
                val item = items.firstOrNull { it.id == event.itemId }
                copy(focusedItem = item, workingItem = item?.takeIf { it !is StickerItem })
            }

            is ItemTransformChanged -> {
                val applyTransform = { item: EditConfig -> item.withTransform(event.transformInfo) }
                updateState {
                    // Only the item with the matching id gets the new transform. map returns a
                    // plain List, so it is converted back.
                    copy(items = items.map { if (it.id == event.id) applyTransform(it) else it }.toPersistentList())
                }
            }

            is ShowSticker -> updateState { copy(showStickerPicker = event.show) }

            is AddToday -> {
                val date = LocalDate.now().format(DateTimeFormatter.ISO_DATE)
                val id = UUID.randomUUID().toString()
                val color = Color.White.toArgb()
                // A new date item is white, uses the default font and counts from the current date
                // in ISO format, e.g. 2024-03-05 (its editor's date picker reads that format). Its
                // editor opens at once.
                val item = DDayItem(id, null, null, "", date, color, false, "default")
                updateState { copy(items = items.add(item), workingItem = item) }
            }

            is AddText -> {
                val id = UUID.randomUUID().toString()
                val color = Color.White.toArgb()
                val item = TextItem(id, null, null, color = color, neon = false, fontFamily = "default")
                // An empty text shows nothing, so its editor opens at once.
                updateState { copy(items = items.add(item), workingItem = item) }
            }

            is AddSticker -> {
                // A fresh id lets the same catalog sticker be added more than once. The upsert
                // therefore always appends.
                val newItem = event.sticker.copy(id = UUID.randomUUID().toString())
                viewModelScope.launch {
                    updateState { copy(items = items.upsertItem(newItem)) }
                }
            }
        }
    }

    /**
     * The cover ratio is read when the widget is built. It is not part of the editor state.
     */
    fun toWidget(state: EditorState): WidgetConfig = WidgetConfig(
        id = state.id,
        backgroundColor = state.backgroundColor.toArgb(),
        backgroundImageName = state.backgroundImageName,
        imageTransform = state.backgroundImageTransform,
        coverRatio = coreRune.getCoverRatio(),
        items = state.items.toList(),
    )

    companion object {
        private const val TAG = " FS.EditorVM"
    }

    // Replaces the item with the same id, or appends it when there is none
    private fun PersistentList<EditConfig>.upsertItem(
        item: EditConfig
    ): PersistentList<EditConfig> {
        // An index of -1 means no item has this id, so the item is appended.
        val index = indexOfFirst { it.id == item.id }
        return if (index < 0) {
            add(item)
        } else {
            set(index, item)
        }
    }
}
