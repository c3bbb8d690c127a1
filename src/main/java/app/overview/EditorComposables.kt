/*
 * Builds the page overview screen: EditorScreen feeds view-model state and its effects flow into
 * EditorContent, which shows pages in a lazy grid and sends clicks, button taps and drags back as
 * ViewEvents through onEvent. One EditorDragState is shared by every grid cell, which writes the
 * drag into it, and by EditorContent, which reads the pointer position from it and emits MovePage
 * events. Reorder mode follows the state's isReordering flag and is changed only by sending
 * ToggleReorderMode. While it is on, cells wobble, can be long-press dragged, and lose their click
 * and corner buttons.
 */
package app.overview

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.stopScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.model.WidgetConfigs
import app.model.TextItem
import app.model.WidgetConfig
import com.samsung.android.rennetia.presentation.common.ViewEvent
import app.rennetia.PagePreview
import app.rennetia.RemoveButton
import app.rennetia.ResetButton
import app.rennetia.ObserveAsEvents
import androidx.compose.runtime.snapshotFlow
import androidx.compose.material.icons.filled.Edit
import androidx.compose.ui.res.stringResource
import com.samsung.android.almenex.R
import kotlin.math.PI
import kotlinx.coroutines.flow.Flow

/**
 * Placement animation for cells that shift while another page moves; the dragged cell itself gets
 * none.
 */
val reorderAnimationSpec = tween<IntOffset>(
    durationMillis = 300,
    easing          = CubicBezierEasing(0.22f, 0.25f, 0.0f, 1.0f)
)

@Composable
fun EditorScreen(
    viewModel: OverviewViewModel = hiltViewModel(),
    goToEditor: (ViewEvent) -> Unit,
    navigateUp: () -> Unit,
) {
    val uiState by viewModel.state.collectAsState()

    EditorContent(
        onEvent = viewModel::onUiEvent,
        pages = viewModel.effects,
        pageItems = uiState.pageItems,
        originContents = uiState.originContents,
        onMove = goToEditor,
        onBack = navigateUp,
        isReordering = uiState.isReordering
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditorContent(
    onEvent: (ViewEvent) -> Unit,
    pages: Flow<Any>,
    pageItems: WidgetConfigs,
    originContents: WidgetConfigs,
    onMove: (ViewEvent) -> Unit,
    onBack: () -> Unit,
    isReordering: Boolean
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val gridState = rememberLazyGridState()
    // Remembered once, so the drag survives recomposition and the move collector keyed on it runs
    // for the screen's whole lifetime.
    val dragState = remember { EditorDragState(gridState) }
    val wobblePhase = remember { Animatable(0f) }

    // Keeps the wobble phase running while reordering
    LaunchedEffect(isReordering) {
        // A change of isReordering cancels the previous run of this effect, which is what stops
        // the endless animation. The infinite repeat restarts at 0 after 2π, where the sine is
        // continuous, so the wobble never jumps.
        if (isReordering) {
            wobblePhase.animateTo(
                targetValue = (2 * PI).toFloat(),
                animationSpec = infiniteRepeatable(tween(easing = LinearEasing))
            )
        } else {
            wobblePhase.snapTo(0f)
        }
    }

    // Only while reordering does system back leave reorder mode instead of the screen.
    BackHandler(enabled = isReordering) {
        onEvent(ToggleReorderMode)
    }

    // Keyed on whether a drag is active, so it reruns only when a drag starts or ends; stopping a
    // fling keeps cell positions still while the pointer is compared against them.
    LaunchedEffect(dragState.draggedKey.value != null) {
        if (dragState.draggedKey.value != null) {
            gridState.stopScroll()
        }
    }

    // While a page is dragged, the page under the pointer makes room for it; each move is saved.
    LaunchedEffect(dragState) {
        snapshotFlow { dragState.dragPosition.value }.collect { position ->
            val from = dragState.draggedIndex.intValue
            val to = dragState.getItemIndexAt(position)
            // The key and from >= 0 checks drop emissions after the cell has ended the drag.
            // Example: dragging the page at index 2 over index 5 sends MovePage(2, 5) and sets
            // draggedIndex to 5, so sliding back over index 4 then sends MovePage(5, 4).
            if (dragState.draggedKey.value != null && from >= 0 && to != null && to != from) {
                dragState.draggedIndex.intValue = to
                onEvent(MovePage(from, to))
            }
        }
    }

    // The navigation icon mirrors BackHandler: in reorder mode it leaves the mode, otherwise it
    // calls onBack.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = { if (isReordering) onEvent(ToggleReorderMode) else onBack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                // Reorder mode is entered here; back leaves it.
                actions = {
                    if (!isReordering) {
                        IconButton(onClick = { onEvent(ToggleReorderMode) }) {
                            Icon(Icons.Filled.Edit, contentDescription = stringResource(R.string.str_rennetia_reorder))
                        }
                    }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        val pageList = pageItems.toList()
        // Rebuilt on each recomposition with the current lists and mode. originContents goes in as
        // the cell's pagesFlow, where each page's original is looked up by id.
        val itemContent = GridItemContent(
            pageList,
            dragState,
            originContents,
            isReordering,
            wobblePhase,
            { page -> onEvent(GoToEditor(page.id)) },
            // Reset is offered for a page with an original, remove for one without.
            { page -> onEvent(if (originContents.any { it.id == page.id }) ResetPage(page) else RemovePage(page.id)) },
            gridState
        )

        // The minimum cell width is one third of the screen, divided in pixels with integer
        // division and converted back to dp. Example: 1080 px at density 3 gives 360 px, or 120
        // dp, so a grid as wide as the screen fits three columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(
                with(density) { (configuration.screenWidthDp.dp.roundToPx() / 3).toDp() }
            ),
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .onGloballyPositioned { coordinates ->
                    dragState.itemOffsetState.value = coordinates.positionInRoot()
                    // The grid's root position is stored here, and getItemIndexAt adds it to each
                    // visible item's offset, so hit tests use the same root coordinates as the
                    // drag position.
                    dragState.itemSizeState.value = coordinates.size
                },
            state = gridState
        ) {
            // Keying by page id lets animateItem move cells when the list is reordered and keeps
            // each cell's remembered state with its page rather than its slot.
            items(pageList.size, key = { pageList[it].id }) { index ->
                itemContent.invoke(this, index)
            }
        }
    }

    // Every effect other than GoToEditor navigates up.
    ObserveAsEvents(pages) { event ->
        when (event) {
            is GoToEditor -> onMove(event)
            else -> onBack()
        }
    }
}

/**
 * Draws a page preview and, outside reorder mode, one corner button: reset for a page with an
 * original, remove for one without; both call the same onClick.
 */
@Composable
fun PageItem(
    modifier: Modifier = Modifier,
    original: WidgetConfig?,
    page: WidgetConfig,
    isReordering: Boolean,
    onClick: () -> Unit = {}
) {
    Box(modifier = modifier) {
        PagePreview(page = page)

        if (!isReordering) {
            if (original != null) {
                // Offered only when the page's content differs from its original
                if (original.copyPageItems() != page.copyPageItems()) {
                    ResetButton(
                        Modifier.align(Alignment.TopEnd).padding(6.dp).size(25.dp),
                        onClick
                    )
                }
            } else {
                RemoveButton(
                    Modifier.align(Alignment.TopEnd).padding(6.dp).size(25.dp),
                    onClick
                )
            }
        }
    }
}

// Normalizes text items so two configs can be compared by content
fun WidgetConfig.copyPageItems(): WidgetConfig {
    val oldItems = items

    // A TextItem holds no background of its own, so text items compare as they are.
    val newItems = oldItems.map { item ->
        when (item) {
            is TextItem -> item

            else -> item
        }
    }

    return copy(
        items = newItems
    )
}
