/*
 * Composables for an item editor: a card canvas that shows a background image with movable items
 * on top, and a full-screen overlay for editing a text item. editorCanvas renders each EditConfig
 * under its id through transformableItem. transformableItem keeps one GuidelineItemState per item
 * and reports transform changes, delete-pending state, deletion and modify requests back through
 * callbacks. The currently selected item is hidden on the canvas. textEditOverlay keeps a
 * TextEditState and a TextFieldValue, and edits them from the text field, the size slider and
 * textStylePanel/textStyleToolbar. It closes through dismissOnce, so only the first of Done, back,
 * an outside tap or the keyboard hiding reports the result.
 */
package app.cache.pagestate

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.editor.backgroundImage
import app.editor.dDayItemContent
import app.editor.fontSizeSlider
import app.editor.labelChip
import app.editor.neonToggleButton
import app.editor.stickerContent
import app.editor.textItemContent
import app.editor.todayItemContent
import app.gesture2.DashedLineDrawer
import app.gesture2.DeleteState
import app.gesture2.GuidelineItemState
import app.rennetia.ColorSelector
import app.rennetia.alignIcon
import app.rennetia.PlainIconButton
import app.rennetia.constrainWidth
import app.rennetia.bounceScale
import app.rennetia.createTextStyle
import app.rennetia.itemGestures
import app.model.DDayItem
import app.model.EditConfig
import app.model.FontInfo
import app.model.ImageTransform
import app.model.ItemAlign
import app.model.ItemTransform
import app.model.StickerItem
import app.model.TextItem
import app.model.TodayItem
import app.camera.FontProviderRegistry
import app.spacing.VerticalSpace
import locals.ScreenLocals
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// ==================== 정렬 버튼 ====================

/** 누를 때마다 다음 정렬로 바꾼다 */
@Composable
fun alignButton(
    align: ItemAlign,
    onAlignChange: (ItemAlign) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The ordinal wraps with modulo, so the last entry goes back to the first. With the three
    // entries that alignmentOf's exhaustive when implies, ordinal 2 gives (2 + 1) % 3 = 0.
    PlainIconButton(
        modifier = modifier,
        onClick = { onAlignChange(ItemAlign.entries[(align.ordinal + 1) % ItemAlign.entries.size]) },
    ) {
        alignIcon(align)
    }
}

@Composable
fun animatedPanel(
    modifier: Modifier = Modifier,
    visible: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Remembered so the same source survives recomposition; with indication = null the click shows
    // no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // When visible turns false, the content fades out and then leaves the composition, so its
    // click target goes away too; callers use this to hide the selected item.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        Box(
            modifier = Modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
        ) {
            content()
        }
    }
}

/** 특정 화면 비율에서만 두 개의 터치 영역을 표시 */
@Composable
fun textStyleControls(
    text: String,
) {
    // This is an exact float equality, so any other panelRatio value composes nothing here and
    // none of the state below is created.
    if (ScreenLocals.panelRatio.current != 0.9045802f) return

    val haptic = LocalHapticFeedback.current
    // These positions are held in state but never written here, so both swatches stay at their
    // starting x.
    val firstX = remember { mutableIntStateOf(218) }
    val secondX = remember { mutableIntStateOf(163) }
    // Both swatches share these two animatables and so blink in step. The starting values (0 and
    // 1) give a full-size but transparent circle until the first blink runs.
    val firstAlpha = remember { Animatable(0f) }
    val secondAlpha = remember { Animatable(1f) }
    val tapCount = remember { mutableIntStateOf(0) }

    // Restarts on every text change; a new key cancels the previous run of this effect and starts
    // the three-round blink again.
    LaunchedEffect(text) {
        playBlink(firstAlpha, secondAlpha)
    }
    // The > 0 guard skips the first composition, so only the text effect plays at start; each
    // later tap bumps the key and replays the blink.
    LaunchedEffect(tapCount.intValue) {
        if (tapCount.intValue > 0) playBlink(firstAlpha, secondAlpha)
    }

    // Each tap gives long-press haptic feedback and increments the shared counter, and that
    // replays the blink on both swatches.
    colorSwatch(firstX.intValue, firstAlpha.value, secondAlpha.value) {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        tapCount.intValue++
    }
    colorSwatch(secondX.intValue, firstAlpha.value, secondAlpha.value) {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        tapCount.intValue++
    }
}

@Composable
fun dDayItemView(
    visible: Boolean,
    dDayItem: DDayItem,
    onClick: () -> Unit,
) {
    // Shown through animatedPanel, so a tap anywhere on the content requests a modify for this
    // D-day item.
    animatedPanel(
        modifier = Modifier,
        visible = visible,
        onClick = onClick,
    ) {
        dDayItemContent(dDayItem)
    }
}

// ==================== 터치 영역 ====================

@Composable
fun colorSwatch(
    x: Int,
    firstAlpha: Float,
    secondAlpha: Float,
    onClick: () -> Unit,
) {
    // Both layers use the same offset and size. This Box is the dark circle underneath, and the
    // Canvas below draws the animated white circle over it. Each layer takes the same onClick.
    Box(
        modifier = Modifier
            .offset(x.dp, 9.dp)
            .size(53.dp)
            .background(Color.Black.copy(alpha = 0.7f), CircleShape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
    )
    Canvas(
        modifier = Modifier
            .offset(x.dp, 9.dp)
            .size(53.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
    ) {
        // firstAlpha sets the opacity and secondAlpha scales the radius. In a 53dp box the full
        // radius is 26.5dp, so secondAlpha 0.5 gives 13.25dp, and during a blink the circle grows
        // while it fades in.
        drawCircle(
            color = Color.White.copy(alpha = firstAlpha),
            radius = size.minDimension / 2f * secondAlpha,
        )
    }
}

// ==================== 편집 캔버스 ====================

@Composable
fun editorCanvas(
    modifier: Modifier,
    imageUri: String?,
    canvasSize: IntSize,
    backgroundImageTransform: ImageTransform,
    onImageTransformChange: (ImageTransform) -> Unit,
    onItemTransformChange: (EditConfig, ItemTransform) -> Unit,
    onRequestAddText: () -> Unit,
    onRequestModifyItem: (EditConfig) -> Unit,
    onDeletePending: (Boolean) -> Unit,
    onDeleteItem: (EditConfig) -> Unit,
    items: List<EditConfig>,
    selectedItem: EditConfig?,
    backgroundColor: Color,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The press state of the shared interaction source drives bounceScale, and a click anywhere
    // that no item consumes calls onRequestAddText.
    Card(
        modifier = modifier
            .constrainWidth()
            .bounceScale(interactionSource, 0.99f)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onRequestAddText,
            ),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = backgroundColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            backgroundImage(imageUri, backgroundImageTransform, onImageTransformChange)
            // key(item.id) keeps each item's remembered state, including its GuidelineItemState,
            // tied to its id when items are added, removed or reordered. The canvas size is passed
            // both as canvasSize and as boundsSize.
            items.forEach { item ->
                key(item.id) {
                    transformableItem(
                        canvasSize = canvasSize,
                        item = item,
                        boundsSize = canvasSize,
                        onItemTransformChange = onItemTransformChange,
                        onRequestModifyItem = onRequestModifyItem,
                        onDeleteItem = onDeleteItem,
                        onDeletePending = onDeletePending,
                        selectedItem = selectedItem,
                    )
                }
            }
        }
    }
}

// ==================== 폰트 선택 ====================

@Composable
fun labelButton(
    font: FontInfo,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Selected chips are light and the others dark; each chip shows the font's displayName set in
    // that same font.
    val backgroundColor = if (isSelected) Color.White.copy(alpha = 0.6f) else Color.Black.copy(alpha = 0.6f)
    labelChip(
        modifier = modifier,
        text = font.displayName,
        backgroundColor = backgroundColor,
        style = MaterialTheme.typography.bodySmall.copy(fontFamily = font.fontFamily),
        onClick = onClick,
    )
}

@Composable
fun fontList(
    fonts: List<FontInfo>,
    currentFont: String,
    onFontSelected: (String) -> Unit,
    modifier: Modifier,
) {
    val listState = rememberLazyListState()
    // 처음 표시될 때 현재 폰트 위치로 스크롤
    LaunchedEffect(Unit) {
        // indexOfFirst returns -1 when no name matches, and then no scroll happens. Keyed on Unit,
        // so a later change of currentFont does not scroll again.
        val index = fonts.indexOfFirst { it.displayName == currentFont }
        if (index >= 0) listState.scrollToItem(index)
    }
    LazyRow(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(horizontal = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Selection and the callback both use displayName, so currentFont must be a displayName
        // for the highlight to match.
        items(fonts) { font: FontInfo ->
            labelButton(
                font = font,
                isSelected = font.displayName == currentFont,
                onClick = { onFontSelected(font.displayName) },
                modifier = Modifier,
            )
        }
    }
}

@Composable
fun addTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Used as the font-list toggle in textStyleToolbar; contentDescription is null, so the icon
    // has no spoken label.
    PlainIconButton(
        modifier = modifier,
        onClick = onClick,
    ) {
        Icon(imageVector = Icons.Filled.Add, contentDescription = null)
    }
}

// ==================== 아이템 표시 ====================

/** 변형 중 가이드라인을 그린다 */
@Composable
fun fillWidthBox(
    controller: GuidelineItemState,
) {
    // The draw phase builds DashedLineDrawer from the controller and 3 and runs it against this
    // DrawScope, across the whole parent box.
    Box(modifier = Modifier.fillMaxSize().drawWithContent {
        DashedLineDrawer(controller, 3)(this)
    })
}

@Composable
fun stickerItemView(
    visible: Boolean,
    item: StickerItem,
) {
    // Hidden by alpha 0 rather than removed, unlike the other item views, so the sticker keeps its
    // size and still receives layout while selected.
    stickerContent(
        modifier = Modifier.alpha(if (visible) 1f else 0f),
        item = item,
    )
}

// ==================== 텍스트 스타일 ====================

@Composable
fun textStylePanel(
    itemAlign: ItemAlign,
    color: Color,
    currentFont: String,
    isNeon: Boolean,
    availableFonts: List<FontInfo>,
    onFontSelected: (String) -> Unit,
    onFontLoadFailed: () -> Unit,
    onAlignChange: (ItemAlign) -> Unit,
    onColorChange: (Color) -> Unit,
    onColorPickerDialogShown: (Boolean) -> Unit,
    onNeonToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This flag is local and not saveable, so the font list starts closed each time the panel
    // enters composition.
    val showFontList = remember { mutableStateOf(false) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both branches are 30dp tall, so opening or closing the list does not move the toolbar
        // below.
        AnimatedContent(
            targetState = showFontList.value,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
        ) { shown ->
            if (shown) {
                fontList(availableFonts, currentFont, onFontSelected, Modifier.height(30.dp))
            } else {
                Spacer(modifier = Modifier.height(30.dp))
            }
        }
        VerticalSpace(16.dp)
        textStyleToolbar(
            itemAlign = itemAlign,
            color = color,
            isNeon = isNeon,
            availableFonts = availableFonts,
            onToggleFontList = { showFontList.value = !showFontList.value },
            onFontLoadFailed = onFontLoadFailed,
            onAlignChange = onAlignChange,
            onColorChange = onColorChange,
            onColorPickerDialogShown = onColorPickerDialogShown,
            onNeonToggle = onNeonToggle,
        )
    }
}

@Composable
fun textStyleToolbar(
    itemAlign: ItemAlign,
    color: Color,
    isNeon: Boolean,
    availableFonts: List<FontInfo>,
    onToggleFontList: () -> Unit,
    onFontLoadFailed: () -> Unit,
    onAlignChange: (ItemAlign) -> Unit,
    onColorChange: (Color) -> Unit,
    onColorPickerDialogShown: (Boolean) -> Unit,
    onNeonToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val configuration = LocalConfiguration.current
    // Recomputed only when the configuration's locales change; when it is false the font button is
    // not shown at all.
    val showFontButton = remember(configuration.locales) { FontProviderRegistry.isKoreanOrLatin(configuration) }
    // Stays false until every font in availableFonts has been preloaded.
    val fontsLoaded = remember { mutableStateOf(false) }
    val fontResolver = LocalFontFamilyResolver.current
    // 폰트를 미리 불러온다
    LaunchedEffect(Unit) {
        // Preloads one font at a time in list order; the flag is set only after the last one
        // returns.
        availableFonts.forEach { fontResolver.preload(it.fontFamily) }
        fontsLoaded.value = true
    }
    Box(
        modifier = modifier
            .background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(28.dp))
            .padding(8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (showFontButton) {
                // Before preloading finishes, a tap reports onFontLoadFailed instead of opening
                // the list.
                addTextButton(
                    onClick = {
                        if (fontsLoaded.value) onToggleFontList() else onFontLoadFailed()
                    },
                )
            }
            alignButton(itemAlign, onAlignChange)
            // onToggle reports whether the color picker dialog is open; textEditOverlay uses that
            // to keep a keyboard hide from closing the editor.
            ColorSelector(
                modifier = Modifier.size(40.dp),
                currentColor = color,
                backgroundColor = Color.Black.copy(alpha = 0.6f),
                padding = PaddingValues(9.dp),
                onToggle = onColorPickerDialogShown,
                onColorSelected = onColorChange,
            )
            neonToggleButton(
                color = color,
                isNeon = isNeon,
                onClick = { onNeonToggle() },
            )
        }
    }
}

// ==================== 텍스트 편집 ====================

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun textEditOverlay(
    textItem: TextItem,
    availableFonts: List<FontInfo>,
    onDismiss: (TextItem) -> Unit,
    onFontsLoadFailed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both states are keyed on textItem and saved through their Savers. Editing a different item
    // starts fresh, while a configuration change keeps the edit. The cursor starts after the last
    // character.
    val editState = rememberSaveable(textItem, stateSaver = TextEditState.Saver) {
        mutableStateOf(TextEditState(textItem))
    }
    val textFieldValue = rememberSaveable(textItem, stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(text = textItem.text, selection = TextRange(textItem.text.length)))
    }
    // This flag is not saveable, unlike the edit state above.
    val dismissed = remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    val imeVisible = WindowInsets.isImeVisible
    val colorPickerShown = remember { mutableStateOf(false) }
    // On the first composition the keyboard is not up yet. Without this flag the effect below
    // would see imeVisible false and close the overlay at once.
    val imeWasShown = remember { mutableStateOf(false) }
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Screen width minus the 30dp padding on each side of the text field. For example, a 360dp
    // screen at density 3 gives 1080 - 180 = 900px.
    val maxTextWidth = with(density) { LocalConfiguration.current.screenWidthDp.dp.toPx() } - 2 * with(density) { 30.dp.toPx() }
    val textStyle = editState.value.textStyle()

    // 키보드가 내려가면 편집을 마친다
    LaunchedEffect(imeVisible) {
        // The keyboard hiding closes the editor only after it has been shown once, and only while
        // the color picker is not open.
        if (imeVisible) {
            imeWasShown.value = true
        } else if (imeWasShown.value && !colorPickerShown.value) {
            dismissOnce(onDismiss, dismissed, editState.value.toTextItem())
        }
    }
    // Focus is requested once on entry, which brings up the keyboard and so starts the flow above.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    // Back hides the keyboard and closes. The keyboard hiding then triggers the effect above, and
    // dismissOnce turns that second close into a no-op.
    BackHandler {
        keyboardController?.hide()
        dismissOnce(onDismiss, dismissed, editState.value.toTextItem())
    }

    // The current edit state is read when the tap happens, so the latest text and style are passed
    // on.
    val onOutsideTap = { dismissOnce(onDismiss, dismissed, editState.value.toTextItem()) }
    Box(modifier = modifier.editorScrim(onOutsideTap)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
        ) {
            // The slider writes into the edit state's fontSize between 30 and 60. textStyle is
            // rebuilt from it on the next composition, so both the display and the width check
            // follow the new size.
            fontSizeSlider(
                modifier = Modifier.align(Alignment.CenterStart),
                onValueChange = { editState.value.fontSize.intValue = it },
                minValue = 30,
                maxValue = 60,
                value = editState.value.fontSize.intValue,
                height = 220.dp,
            )
            // The pointerInput with an empty tap handler takes taps on the field, so they do not
            // reach the scrim's outside-tap handler and close the editor. While neon is on, the
            // glyphs are drawn transparent.
            BasicTextField(
                value = textFieldValue.value,
                onValueChange = { newValue ->
                    // 화면 폭을 넘지 않는 입력만 받는다
                    val result = textMeasurer.measure(newValue.text, textStyle)
                    if (result.size.width <= maxTextWidth) {
                        // A rejected edit updates neither state, so the field keeps its last
                        // accepted text and selection. Both states change together so they stay in
                        // step.
                        textFieldValue.value = newValue
                        editState.value.updateText(newValue.text)
                    }
                },
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 30.dp)
                    .focusRequester(focusRequester)
                    .pointerInput(Unit) { detectTapGestures { } },
                textStyle = textStyle.copy(
                    color = if (editState.value.isNeon) Color.Transparent else editState.value.color.value
                ),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = {
                    keyboardController?.hide()
                    dismissOnce(onDismiss, dismissed, editState.value.toTextItem())
                }),
                cursorBrush = SolidColor(Color.White),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.Center) {
                        innerTextField()
                    }
                },
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null align is shown as CENTER. Each callback writes into the edit state, whose
            // fields are read again on the next composition.
            textStylePanel(
                itemAlign = editState.value.align ?: ItemAlign.CENTER,
                color = editState.value.color.value,
                currentFont = editState.value.fontName.value,
                isNeon = editState.value.isNeon,
                availableFonts = availableFonts,
                onFontSelected = { editState.value.fontName.value = it },
                onFontLoadFailed = onFontsLoadFailed,
                onAlignChange = { editState.value.updateAlign(it) },
                onColorChange = { editState.value.color.value = it },
                onColorPickerDialogShown = { colorPickerShown.value = it },
                onNeonToggle = { editState.value.toggleNeon() },
            )
            VerticalSpace(20.dp)
        }
    }
}

/** 한 번만 닫기 콜백을 호출 */
fun dismissOnce(
    onDismiss: (TextItem) -> Unit,
    dismissed: MutableState<Boolean>,
    textItem: TextItem,
) {
    // Several close paths can fire for one edit (for example Done and then the keyboard hiding),
    // so only the first reaches onDismiss.
    if (dismissed.value) return
    // The flag is set before the callback, so a close that fires from inside onDismiss also
    // returns early.
    dismissed.value = true
    onDismiss(textItem)
}

@Composable
fun textItemView(
    visible: Boolean,
    textItem: TextItem,
    canvasSize: IntSize,
    onTextClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The style is rebuilt from the item on every composition, so a style change shows without
    // extra state.
    val textStyle = textItem.createTextStyle()
    animatedPanel(
        visible = visible,
        onClick = onTextClicked,
    ) {
        textItemContent(textItem, textStyle, canvasSize)
    }
}

@Composable
fun todayItemView(
    visible: Boolean,
    item: TodayItem,
    onClick: () -> Unit,
) {
    animatedPanel(
        visible = visible,
        onClick = onClick,
    ) {
        todayItemContent(item)
    }
}

// ==================== 변형 가능한 아이템 ====================

@Composable
fun BoxScope.transformableItem(
    modifier: Modifier = Modifier,
    canvasSize: IntSize,
    item: EditConfig,
    boundsSize: IntSize,
    onItemTransformChange: (EditConfig, ItemTransform) -> Unit,
    onRequestModifyItem: (EditConfig) -> Unit,
    onDeleteItem: (EditConfig) -> Unit,
    onDeletePending: (Boolean) -> Unit,
    selectedItem: EditConfig?,
) {
    // Long-lived effects and lambdas read currentItem.value, so they see the newest item without
    // restarting the effects.
    val currentItem = rememberUpdatedState(item)

    val transform = currentItem.value.transform
    val initialOffset = if (transform != null) {
        Offset(transform.x, transform.y)
    } else {
        Offset(0f, 0f)
    }
    val initialScale = currentItem.value.transform?.scale ?: 1f
    val initialRotation = currentItem.value.transform?.rotation ?: 0f
    // remember has no keys, so the controller is built once from the first transform and bounds.
    // Later transform changes to the item do not rebuild it; they reach the parent through
    // onItemTransformChange.
    val controller = remember {
        GuidelineItemState(initialScale, initialRotation, packOffset(initialOffset), packSize(boundsSize))
    }
    // Reassigned on every composition, so deletion uses the latest onDeleteItem and item.
    controller.onDelete = { onDeleteItem(currentItem.value) }
    // The canvas is measured after the first pass: its size reaches the state once known.
    controller.containerSize.value = boundsSize

    // A copy of the controller's itemState, used to dim the item while it is in any state other
    // than NONE.
    val gestureMode = remember { mutableStateOf(DeleteState.NONE) }
    // onDeletePending gets true whenever the mode is not NONE and false when it returns to NONE.
    LaunchedEffect(controller) {
        snapshotFlow { controller.itemState.value }.collect { mode ->
            gestureMode.value = mode
            onDeletePending(mode != DeleteState.NONE)
        }
    }
    // clampToBounds runs again only when the itemSize read in composition differs from the
    // previous key.
    LaunchedEffect(controller.itemSize) {
        controller.clampToBounds()
    }
    // The alignment is reapplied when the item's crop or the container size changes.
    LaunchedEffect(currentItem.value.crop, controller.containerSize.value) {
        controller.applyAlign(currentItem.value.crop)
    }
    // Each transform the controller emits is sent to the parent with the current item, not the one
    // captured when the effect started.
    LaunchedEffect(controller) {
        controller.transformUpdates.collect { onItemTransformChange(currentItem.value, it) }
    }

    fillWidthBox(controller)

    // onSizeChanged writes the measured size into the controller, which the clamping effect above
    // depends on.
    Box(
        modifier = modifier
            .itemGestures(controller, this)
            .graphicsLayer { alpha = if (gestureMode.value == DeleteState.NONE) 1f else 0.8f }
            .onSizeChanged { controller.itemSize = it },
    ) {
        // The item matching selectedItem's id is hidden, and every other item stays visible; with
        // no selection every item is visible.
        when (currentItem.value) {
            is DDayItem -> dDayItemView(
                visible = selectedItem?.id != currentItem.value.id,
                dDayItem = currentItem.value as DDayItem,
                onClick = { onRequestModifyItem(currentItem.value) },
            )
            is StickerItem -> stickerItemView(
                visible = selectedItem?.id != currentItem.value.id,
                item = currentItem.value as StickerItem,
            )
            is TextItem -> textItemView(
                visible = selectedItem?.id != currentItem.value.id,
                textItem = currentItem.value as TextItem,
                canvasSize = canvasSize,
                onTextClicked = { onRequestModifyItem(currentItem.value) },
            )
            is TodayItem -> todayItemView(
                visible = selectedItem?.id != currentItem.value.id,
                item = currentItem.value as TodayItem,
                onClick = { onRequestModifyItem(currentItem.value) },
            )
        }
    }
}

/** 두 애니메이션을 세 번 반복 재생 */
suspend fun playBlink(
    first: Animatable<Float, AnimationVector1D>,
    second: Animatable<Float, AnimationVector1D>,
) {
    // Each round snaps both to 0 and then animates both to 1 together. coroutineScope waits for
    // both animations to end before the 1600ms pause, so a run takes at least three times the
    // animation plus 1600ms.
    repeat(3) {
        first.snapTo(0f)
        second.snapTo(0f)
        coroutineScope {
            launch { second.animateTo(1f) }
            launch { first.animateTo(1f) }
        }
        delay(1600)
    }
}

/** 바깥을 누르면 닫히는 반투명 배경 */
@Composable
fun Modifier.editorScrim(outsideTap: () -> Unit): Modifier =
    this
        .fillMaxSize()
        .pointerInput(Unit) { detectTapGestures(onTap = { outsideTap() }) }
        .background(Color.Black.copy(alpha = 0.7f), RectangleShape)
        .windowInsetsPadding(WindowInsets.systemBars)
        .windowInsetsPadding(WindowInsets.ime)
        .padding(top = 50.dp)

/**
 * Maps the three entries to centered-vertical alignments.
 */
fun alignmentOf(align: ItemAlign?): Alignment =
    when (align) {
        ItemAlign.START -> Alignment.CenterStart
        ItemAlign.CENTER -> Alignment.Center
        ItemAlign.END -> Alignment.CenterEnd
        // A missing alignment is treated like CENTER.
        null -> Alignment.Center
    }

// The guideline state keeps offsets and sizes packed in a Long, x or width in the high half.
private fun packOffset(offset: Offset): Long =
    (offset.x.toRawBits().toLong() shl 32) or (offset.y.toRawBits().toLong() and 0xffffffffL)

/**
 * The height is masked so the high half keeps only the width. For example, IntSize(1080, 1920)
 * packs to 1080 * 2^32 + 1920 = 4638564681600. In packOffset the same mask matters more: a
 * negative y such as -1f has the sign bit set, and without the mask the sign extension of toLong
 * would overwrite x.
 */
private fun packSize(size: IntSize): Long =
    (size.width.toLong() shl 32) or (size.height.toLong() and 0xffffffffL)
