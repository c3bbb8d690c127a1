/*
 * Connects a widget editor view model to a Compose screen. ScreenRoute collects the view model's
 * state and passes its event function and effect flow into TopBar. TopBar builds the scaffold and
 * blurs it while an item is being edited. It lays the working item's editors over the scaffold and
 * registers a gallery launcher for background images. Each effect from the flow is cast to
 * PickerEffect and run by a handler that shares the launcher holder, capture controller, pending
 * item and snackbar state with the screen. ToolbarMenu draws the background color, photo, text and
 * sticker controls, and each control sends one event.
 */
package app.cache.pagestate

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.model.WidgetConfig
import com.samsung.android.almenex.R
import editor.WidgetEditorViewModel
import capturecontroller.CapturableController
import app.rennetia.ActionButton
import app.rennetia.ColorPickerRow
import app.rennetia.EditorScreenContent
import app.rennetia.EditorTopBarContent
import app.rennetia.ObserveAsEvents
import app.rennetia.LayerBlurDrawer
import kotlinx.coroutines.flow.Flow

/**
 * Draws one state snapshot and sends user actions out through onAction. Every value emitted by
 * configFlow must be a PickerEffect, because each one is cast before it is handled.
 */
@Composable
fun TopBar(configFlow: Flow<Any>, onAction: (StickerEvent) -> Unit, navigate: () -> Unit, state: EditorState) {
    // The pending widget is kept while its thumbnail is captured.
    val pendingItem = remember { mutableStateOf<WidgetConfig?>(null) }
    // Fades the top bar out while a save is in progress and fades it back to full opacity
    // afterwards.
    val topBarAlpha = animateFloatAsState(if (state.savingInProgress) 0.0f else 1.0f, label = "TopBarAlpha")
    val graphicsLayer = rememberGraphicsLayer()
    val capturableController = remember(graphicsLayer) { CapturableController(graphicsLayer) }
    // Over 500 ms the radius moves toward 20 when an item opens and back toward 0 when it closes.
    // The blur modifier is dropped only once the value reaches exactly 0.
    val blurRadius = animateFloatAsState(if (state.workingItem != null) 20.0f else 0.0f, tween(500), label = "blur radius")
    val snackbarHostState = remember { SnackbarHostState() }
    val feedback = LocalHapticFeedback.current
    val deletePending = remember { mutableStateOf(false) }
    // A damping ratio of 0.75 is below 1, so the alpha can overshoot slightly before it settles at
    // 0 or 1.
    val deletePendingAlpha = animateFloatAsState(if (deletePending.value) 1.0f else 0.0f, spring(0.75f, 1500.0f), label = "delete pending")
    val backgroundColor = MaterialTheme.colorScheme.background
    val baseModifier = Modifier.fillMaxSize()
    val radius = blurRadius.value
    // The content lambda gets the scaffold's padding values. It shares pendingItem, deletePending
    // and the capture controller with the effect handler below.
    Scaffold(
        // Blur the whole screen only while a radius is being applied
        if (radius != 0.0f) baseModifier.drawWithContent { LayerBlurDrawer(graphicsLayer, radius)(this) } else baseModifier,
        topBar = { EditorTopBarContent(topBarAlpha, navigate, onAction)() },
        snackbarHost = { ToolbarContent(snackbarHostState, 0)() },
        containerColor = backgroundColor,
        content = { EditorScreenContent(state, onAction, deletePendingAlpha, capturableController, feedback, pendingItem, deletePending, topBarAlpha)(it) }
    )
    val workingItem = state.workingItem
    // Keyed on the working item, so switching items or closing the editor animates the change.
    AnimatedContent(workingItem, label = "working item") { target ->
        // The item editors of the working item; nothing shows while there is none.
        if (target != null) ContentSwitcher(state) { onAction(ItemEditComplete(it.id, it)) }(this, target)
    }
    val packageName = LocalContext.current.packageName
    // Remembered without keys, so the package name read at first composition is kept for the life
    // of this composition.
    val packageEntry = remember { PackageEntry(packageName) }
    // The gallery answers with the picked image's uri; a cancelled pick sends nothing.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data
        // Both a successful result code and a non-null uri are required; any other result is
        // ignored.
        if (result.resultCode == Activity.RESULT_OK && uri != null) onAction(BGImageSelectComplete(uri))
    }
    // Runs once, after the first composition. Because the handler holds the same PackageEntry, it
    // reads the launcher from there.
    LaunchedEffect(Unit) { packageEntry.info = launcher }
    val coroutineScope = rememberCoroutineScope()
    // A new navigate or onAction must be captured by a new handler.
    val handler = remember(packageEntry, coroutineScope, capturableController, onAction, navigate) {
        PickerEffectHandler(packageEntry, coroutineScope, navigate, pendingItem, capturableController, onAction, snackbarHostState)
    }
    // Every effect of the editor's view model is one the handler carries out.
    ObserveAsEvents(configFlow) { handler(it as PickerEffect) }
}

@Composable
fun ScreenRoute(modifier: Modifier = Modifier, viewModel: WidgetEditorViewModel = hiltViewModel(), navigateUp: () -> Unit) {
    // Each new state emission recomposes ScreenRoute, and TopBar gets the new snapshot.
    val state = viewModel.state.collectAsState()
    // The method reference is rebuilt only when the view model instance changes.
    val function1 = remember(viewModel) { viewModel::onUiEvent }
    TopBar(viewModel.effects, function1, navigateUp, state.value)
}

/**
 * Lays out the editor's add controls in an evenly spaced row under a centered column.
 */
@Composable
fun ToolbarMenu(modifier: Modifier, uiState: EditorState, sendEvent: (StickerEvent) -> Unit) {
    // Outer column node
    Column(modifier.fillMaxWidth(1.0f), Arrangement.Top, Alignment.CenterHorizontally) {
        // Inner full-width row holding the picker items
        Row(Modifier.fillMaxWidth(1.0f), Arrangement.SpaceEvenly, Alignment.Top) {
            val backgroundColor = uiState.backgroundColor
            val colorLabel = stringResource(R.string.str_rennetia_color)
            // Color.value is a ULong, so toLong keeps the packed color bits unchanged as a signed
            // Long.
            ColorPickerRow(Modifier, backgroundColor, colorLabel) { sendEvent(SetBackgroundColor(it.value.toLong())) }
            val photoLabel = stringResource(R.string.str_rennetia_photo)
            ActionButton(Modifier, photoLabel) { sendEvent(PickGallery) }
            val textLabel = stringResource(R.string.str_rennetia_text)
            ActionButton(Modifier, textLabel) { sendEvent(AddText) }
            val stickerLabel = stringResource(R.string.str_rennetia_sticker)
            // Sends ShowSticker with true to open the sticker choice.
            ActionButton(Modifier, stickerLabel) { sendEvent(ShowSticker(true)) }
        }
    }
}
