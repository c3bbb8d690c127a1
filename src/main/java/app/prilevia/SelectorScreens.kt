/*
 * SelectorRoute reads the view model's state and passes it to SelectorScreen, together with the
 * view model's event handler and effect flow. SelectorScreen builds a scaffold with a top bar, a
 * snackbar host and content, and routes effects to an EffectHandler. It also sends a refresh event
 * on every resume. WidgetSection maps the selected widget ID to a picker index and back, reporting
 * page changes as UpdateSelectedWidget and master switch changes as UpdateEnabled. Events travel
 * up to the view model, and the resulting state comes back down as parameters.
 */
package app.prilevia

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.rennetia.RenneTiaCardRow
import app.rennetia.ObserveAsEvents
import app.rennetia.RenneTiaCardContent
import app.rennetia.ObserveIndex
import app.rennetia.RenneTiaCard
import app.rennetia.rememberPickerState
import app.model.WidgetConfigs
import com.samsung.android.almenex.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

object SelectorScreens {

    @Composable
    fun SelectorScreen(
        onWidgetSelected: (SelectorEvent) -> Unit,
        selectedWidgetId: String?,
        enabled: Boolean,
        widgetCount: Int,
        effects: Flow<SelectorEffect>,
        widgets: WidgetConfigs?,
        showStoreAction: Boolean,
        onGoToOverview: () -> Unit,
        onGoToEditor: (String?) -> Unit,
        navigateUp: () -> Unit
    ) {
        // Remembered so that the same instance serves both SnackbarHost and EffectHandler across
        // recompositions.
        val snackbarHostState = remember { SnackbarHostState() }
        // Lets the lifecycle observer, which is registered once per owner, always call the newest
        // onWidgetSelected without being registered again when the lambda changes.
        val currentOnWidgetSelected = rememberUpdatedState(onWidgetSelected)
        val lifecycleOwner = LocalLifecycleOwner.current
        Scaffold(
            topBar = {
                SelectorTopBar(
                    navigateUp = navigateUp,
                    showStoreAction = showStoreAction,
                    onUiEvent = onWidgetSelected
                )
            },
            snackbarHost = { SnackbarHost(snackbarHostState) },
            containerColor = MaterialTheme.colorScheme.background,
            content = { innerPadding ->
                ContentLambda(
                    innerPadding = innerPadding,
                    widgets = widgets,
                    selectedWidgetId = selectedWidgetId,
                    onWidgetSelected = onWidgetSelected,
                    enabled = enabled,
                    widgetCount = widgetCount,
                    onAddWidget = onGoToOverview,
                    onEditWidget = onGoToEditor
                )
            }
        )
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val resultState = remember { mutableStateOf<Job?>(null) }
        // Keyed on scope, context and onGoToEditor, so a new handler is built only when one of
        // these changes. resultState and snackbarHostState are remembered, so they stay the same
        // instances.
        val effectHandler = remember(scope, context, onGoToEditor) {
            EffectHandler(scope, onGoToEditor, context, resultState, snackbarHostState)
        }
        ObserveAsEvents(effects, effectHandler)
        // The observer is added for the current owner and removed in onDispose, so a changed owner
        // or leaving composition leaves no stale observer. Every ON_RESUME, including coming back
        // to this screen, sends RefreshWidgets.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    currentOnWidgetSelected.value(RefreshWidgets)
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }
    }

    @Composable
    fun SelectorRoute(
        viewModel: SelectorViewModel = hiltViewModel(),
        showStoreAction: Boolean,
        goToOverView: () -> Unit,
        goToEditor: (String?) -> Unit,
        navigateUp: () -> Unit
    ) {
        // Collection pauses while the lifecycle is below STARTED, so state updates are not read in
        // the background.
        val state by viewModel.state.collectAsStateWithLifecycle()
        SelectorScreen(
            onWidgetSelected = viewModel::onUiEvent,
            selectedWidgetId = state.selectedWidgetId,
            enabled = state.enable,
            widgetCount = state.widgets?.size ?: 0,
            effects = viewModel.effects as Flow<SelectorEffect>,
            widgets = state.widgets,
            showStoreAction = showStoreAction,
            onGoToOverview = goToOverView,
            onGoToEditor = goToEditor,
            navigateUp = navigateUp
        )
    }

    @Composable
    internal fun WidgetSection(
        modifier: Modifier = Modifier,
        onWidgetSelected: (SelectorEvent) -> Unit,
        selectedWidgetId: String,
        enabled: Boolean,
        widgetCount: Int,
        widgets: WidgetConfigs,
        onAddWidget: () -> Unit,
        onEditWidget: (String?) -> Unit
    ) {
        // Holds the latest list, so the remembered lambdas below read the current widgets rather
        // than the list captured at first composition.
        val currentWidgets = rememberUpdatedState(widgets)
        // If the selected ID is not in the list, indexOfFirst returns -1 and coerceAtLeast turns
        // it into 0, so the picker starts on the first widget.
        val currentIndex = currentWidgets.value.indexOfFirst { it.id == selectedWidgetId }.coerceAtLeast(DEFAULT_INDEX)
        // A provider lambda lets the size be read on demand. Its key is a stable State object, so
        // the lambda is created only once.
        val itemCount = remember(currentWidgets) { { currentWidgets.value.size } }
        val pickerState = rememberPickerState(widgetCount.toString(), currentIndex, itemCount)
        // Maps a picker page index to the ID of the widget at that position in the current list
        // and reports it as UpdateSelectedWidget.
        val onPageSelected = remember(currentWidgets, onWidgetSelected) {
            { index: Int -> onWidgetSelected(UpdateSelectedWidget(currentWidgets.value[index].id)) }
        }
        ObserveIndex(pickerState, onPageSelected)
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val titleOn = stringResource(R.string.str_master_title_on)
            val titleOff = stringResource(R.string.str_master_title_off)
            // Keyed on enabled, so the lambda is rebuilt whenever the flag changes and always
            // sends the opposite value. For example, when enabled is true it sends
            // UpdateEnabled(false).
            val onMasterClick = remember(onWidgetSelected, enabled) {
                { onWidgetSelected(UpdateEnabled(!enabled)) }
            }
            // Forwards the switch's own checked value, so it does not need enabled as a key.
            val onMasterCheckedChange = remember(onWidgetSelected) {
                { checked: Boolean -> onWidgetSelected(UpdateEnabled(checked)) }
            }
            RenneTiaCardRow(LocalHapticFeedback.current, enabled, onMasterCheckedChange, titleOn, titleOff, onMasterClick)
            Spacer(Modifier.height(20.dp))
            // While disabled, taps on the cards are swallowed
            val touchBlocker = if (!enabled) {
                // The no-op handler is remembered, and pointerInput is keyed on Unit, so the
                // gesture detector is not restarted on recomposition while blocking stays on.
                val onBlockedTap = remember { { _: Offset -> } }
                Modifier.composed { Modifier.pointerInput(Unit) { detectTapGestures(onTap = onBlockedTap) } }
            } else {
                // The plain Modifier adds nothing, so the card receives input normally.
                Modifier
            }
            // then(touchBlocker) places the blocker on the card itself, so while disabled it
            // catches taps meant for the card content.
            RenneTiaCard(
                modifier = Modifier.fillMaxWidth().then(touchBlocker),
                horizontalAlignment = Alignment.CenterHorizontally,
                contentPadding = PaddingValues(0.dp, 14.dp, 0.dp, 30.dp)
            ) {
                RenneTiaCardContent(pickerState, enabled, onEditWidget, selectedWidgetId, onAddWidget, currentWidgets)
            }
        }
    }

    /**
     * Picker index used when the selected ID is not found in the list.
     */
    private const val DEFAULT_INDEX = 0
}
