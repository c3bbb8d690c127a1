/*
 * Draws a bottom sheet with a drag bar and a four-column sticker grid that opens to 70% of the
 * container's height. It also defines two wrappers that place gallery or sticker content in a
 * dismissible container. The sheet's visible height is one Animatable, offsetY, measured in dp,
 * where 0 means closed. Handle drags, nested grid scrolling, back presses, outside taps and
 * selections all move that value. When a gesture ends, dismissIfBelow either closes the sheet or
 * springs it back to full height.
 */
package app.cache.pagestate

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import app.editor.stickerContent
import app.rennetia.CloseIconAnimator
import app.rennetia.GalleryStateContent
import app.model.StickerItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

val tabs = listOf(
  GalleryIdle,
  GalleryError,
)

/**
 * Wraps the content for the given gallery state in a dismissible container with a transparent
 * background, using the caller's modifier as its root.
 */
@Composable
fun showItemSheet(modifier: Modifier, state: GalleryState, onDismiss: () -> Unit) {
  CloseIconAnimator.DismissibleContainer(
    platformRoot = modifier,
    onDismiss = onDismiss,
    backgroundColor = Color.Transparent,
    content = { GalleryStateContent(state) },
  )
}

@Composable
fun showLoading(modifier: Modifier) {
  Box(
    modifier = modifier
      .padding(vertical = 12.dp),
    contentAlignment = Alignment.Center,
  ) {
    // Drag handle bar
    Canvas(
      modifier = Modifier
        .width(40.dp)
        .height(4.dp),
    ) {
      // A corner radius of half the 4 dp height makes both ends of the bar fully round.
      drawRoundRect(color = Color.Gray, cornerRadius = CornerRadius(size.height / 2))
    }
  }
}

@Composable
fun showStickerSheet(
  modifier: Modifier,
  onDismiss: () -> Unit,
  stickerItem: StickerItem,
) {
  // Same wrapper as showItemSheet, but it shows one sticker's content.
  CloseIconAnimator.DismissibleContainer(
    platformRoot = modifier,
    onDismiss = onDismiss,
    backgroundColor = Color.Transparent,
    content = { stickerContent(Modifier, stickerItem) },
  )
}

@Composable
fun showStickerPicker(
  modifier: Modifier,
  onDefaultSelect: (GalleryState) -> Unit,
  onStickerItemSelect: (StickerItem) -> Unit,
  stickers: List<StickerItem>,
  onDismiss: () -> Unit,
) {
  val density = LocalDensity.current
  // Holds the container height as a dp value, set in onSizeChanged. It stays 0 until the first
  // layout.
  var screenHeightPx by remember { mutableFloatStateOf(0f) }
  // For example, an 800 dp container gives a 560 dp sheet and a 280 dp peek distance.
  val sheetHeight = remember(screenHeightPx) { screenHeightPx * 0.7f }
  val peekDistance = remember(sheetHeight) { sheetHeight / 2 }
  val offsetY = remember { Animatable(0f) }
  val coroutineScope = rememberCoroutineScope()
  val gridState = rememberLazyGridState()

  BackHandler {
    animateDismiss(coroutineScope, offsetY, onDismiss)
  }

  // Opens the sheet once the available height is known
  LaunchedEffect(sheetHeight != 0f) {
    offsetY.animateTo(sheetHeight)
  }

  // Settles a partly collapsed sheet once the grid stops scrolling
  LaunchedEffect(gridState, sheetHeight) {
    // Skipping while offsetY is running keeps this from fighting an open or dismiss animation
    // already in progress.
    snapshotFlow { gridState.isScrollInProgress }.collect { scrolling ->
      if (!scrolling && !offsetY.isRunning && offsetY.value > 0f && offsetY.value < sheetHeight) {
        dismissIfBelow(peekDistance, sheetHeight, offsetY, coroutineScope, onDismiss)
      }
    }
  }

  // Lets grid scrolling resize the sheet before and after the grid itself scrolls
  val dragState = remember(sheetHeight, peekDistance) {
    object : NestedScrollConnection {
      override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val delta = with(density) { available.y.toDp().value }
        // An upward drag gives a negative delta, which raises the height: at 300 dp, a delta of
        // -20 gives 320, capped at sheetHeight. The scroll is fully consumed, so the grid does not
        // scroll until the sheet is fully open.
        if (delta < 0f && offsetY.value < sheetHeight) {
          coroutineScope.launch {
            offsetY.snapTo((offsetY.value - delta).coerceAtMost(sheetHeight))
          }
          return Offset(0f, available.y)
        }
        return Offset.Zero
      }

      override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        val delta = with(density) { available.y.toDp().value }
        // A downward drag left over after the grid has scrolled lowers the sheet, but only once
        // the grid is at its top. For example, 560 dp with a delta of 30 gives 530, floored at 0.
        if (delta > 0f && !gridState.canScrollBackward) {
          coroutineScope.launch {
            offsetY.snapTo((offsetY.value - delta).coerceAtLeast(0f))
          }
          return Offset(0f, available.y)
        }
        return Offset.Zero
      }

      override suspend fun onPreFling(available: Velocity): Velocity {
        // While the sheet is below full height, a fling settles the sheet instead of scrolling the
        // grid, and the whole velocity is reported as consumed.
        if (offsetY.value < sheetHeight) {
          dismissIfBelow(peekDistance, sheetHeight, offsetY, coroutineScope, onDismiss)
          return available
        }
        return Velocity.Zero
      }
    }
  }

  Box(
    modifier = modifier
      .clickable(interactionSource = null, indication = null) {
        animateDismiss(coroutineScope, offsetY, onDismiss)
      }
      .onSizeChanged { size ->
        screenHeightPx = with(density) { size.height.toDp().value }
      },
    contentAlignment = Alignment.BottomCenter,
  ) {
    // Reading offsetY.value here makes the sheet recompose on every animation frame.
    val currentOffset = (offsetY.value).coerceAtLeast(0f)
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .height(currentOffset.dp)
        // Swallows taps so they do not reach the dismissing background
        .clickable(interactionSource = null, indication = null) {}
        .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomEnd = 0.dp, bottomStart = 0.dp))
        .background(Color.Black.copy(alpha = 0.8f))
        .nestedScroll(dragState),
    ) {
      showLoading(
        Modifier
          .fillMaxWidth()
          .pointerInput(sheetHeight, peekDistance) {
            // A positive dragAmount means the finger moves down, so it lowers the height, clamped
            // to between 0 and sheetHeight. Releasing the handle settles the sheet.
            detectVerticalDragGestures(
              onDragEnd = {
                dismissIfBelow(peekDistance, sheetHeight, offsetY, coroutineScope, onDismiss)
              },
            ) { change, dragAmount ->
              change.consume()
              val delta = with(density) { dragAmount.toDp().value }
              coroutineScope.launch {
                offsetY.snapTo((offsetY.value - delta).coerceIn(0f, sheetHeight))
              }
            }
          },
      )

      // Scroll events from this grid pass through dragState because the Column's nestedScroll
      // modifier wraps it.
      LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier.fillMaxWidth(),
        state = gridState,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
      ) {
        // Each selection starts the closing animation and then passes the choice on at once.
        // onDismiss follows only when the sheet reaches 0.
        stickerGridItems(
          stickers = stickers,
          onDefaultSelect = { key ->
            animateDismiss(coroutineScope, offsetY, onDismiss)
            onDefaultSelect(key)
          },
          onStickerItemSelect = { sticker ->
            animateDismiss(coroutineScope, offsetY, onDismiss)
            onStickerItemSelect(sticker)
          },
        )
      }
    }
  }
}

/**
 * Launches in the given scope, so callers return at once. onDismiss runs only after the animation
 * to 0 completes, not if a later snapTo or animateTo on the same Animatable cancels it.
 */
fun animateDismiss(
  scope: CoroutineScope,
  offsetAnim: Animatable<Float, AnimationVector1D>,
  onDismiss: () -> Unit,
) {
  scope.launch {
    offsetAnim.animateTo(0f)
    onDismiss()
  }
}

/**
 * Below peekDistance the sheet closes. Otherwise it animates back to the second argument, which
 * every call here passes as sheetHeight. With a 560 dp sheet, a release at 250 dp closes it and
 * one at 300 dp reopens it to 560 dp.
 */
fun dismissIfBelow(
  peekDistance: Float,
  velocity: Float,
  offsetAnim: Animatable<Float, AnimationVector1D>,
  scope: CoroutineScope,
  onDismiss: () -> Unit,
) {
  if (offsetAnim.value < peekDistance) {
    animateDismiss(scope, offsetAnim, onDismiss)
  } else {
    scope.launch {
      offsetAnim.animateTo(velocity)
    }
  }
}
