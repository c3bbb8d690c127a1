/*
 * Builds the floating panel's settings screen in Compose and connects it to a view model.
 * ObserveUiState collects the view model's state, closes on every effect, and turns the untyped
 * payloads that SettingsScreen sends through its single onBack callback into UI events.
 * SettingsScreen owns two local states, isConnected and isEnabled, builds the callbacks that
 * change them, and picks one of two near-identical layouts by screen shape. Each layout shows a
 * widget slider, or a spinner while no configs exist, and crossfades between the action-button row
 * and a brightness row depending on isConnected. ValueSlider and ActionButton are the shared
 * building blocks.
 */
package floatingpanel

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import android.content.Context
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.rennetia.PanelIconButton
import app.rennetia.nonScaledSp
import app.rennetia.painterResourceOrNull
import app.rennetia.stringResource
import app.spacing.HorizontalSpace
import app.spacing.VerticalSpace
import app.theme.ColorPalette
import app.model.WidgetConfigs
import com.samsung.android.almenex.R
import kotlinx.coroutines.launch

/**
 * Static composition local with a null default. A read with no provider above it gets null, and
 * replacing a provided value recomposes the whole subtree under the provider rather than only its
 * readers.
 */
val defaultLocal = staticCompositionLocalOf<Context?> { null }

/**
 * Row of four round ActionButtons; each contentDescription argument is actually that button's
 * click handler. ActionButton uses isEnabled only to pick colors and hands the handler to
 * PanelIconButton regardless, so isEnabled = false does not block clicks.
 */
@Composable
fun RenneTiaPanel(
    isExpanded: Boolean,
    isSettings: Boolean,
    isConnected: Boolean = true,
    onSettingsClick: () -> Unit,
    onModeAClick: () -> Unit,
    onModeBClick: () -> Unit,
    onModeCClick: () -> Unit,
) {
    // Built as a composable lambda and invoked inside the Row below, so the four buttons become
    // the Row's direct children in this order.
    val actions = @Composable {
        ActionButton(
            label = stringResource(R.string.str_rennetia_action_call, "\uD1B5\uD654"),
            isEnabled = false,
            contentDescription = onModeAClick,
        ) {
            Icon(painterResource(R.drawable.ic_rennetia_call_end_large), contentDescription = null)
        }
        ActionButton(
            label = stringResource(R.string.str_rennetia_action_mute, "\uC74C\uC18C\uAC70"),
            isEnabled = false,
            contentDescription = onModeBClick,
        ) {
            Icon(painterResource(R.drawable.ic_rennetia_mic_off_large), contentDescription = null)
        }
        ActionButton(
            label = stringResource(R.string.str_rennetia_action_video, "\uBE44\uB514\uC624"),
            isEnabled = false,
            contentDescription = onModeCClick,
        ) {
            Icon(painterResource(R.drawable.ic_rennetia_avatar_color), contentDescription = null)
        }
        // Only button whose colors vary: isExpanded true gives the red background, false the
        // avatarBlue one that the first three always use.
        ActionButton(
            label = stringResource(R.string.str_rennetia_action_settings, "\uC124\uC815"),
            isEnabled = isExpanded,
            contentDescription = onSettingsClick,
        ) {
            Icon(painterResource(R.drawable.ic_rennetia_setting), contentDescription = null)
        }
    }

    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        actions()
    }
}

/**
 * Controlled slider over 0.5..1.0. isEnabled is the current value, onClick receives each drag
 * value and onDismiss is called once the drag ends. The slider only shows what it is given, so the
 * caller must feed the dragged value back through isEnabled for the thumb to move. onDismiss
 * reports the isEnabled this slider was last composed with, not a value taken from the drag
 * itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ValueSlider(
    contentDescription: Modifier,
    isEnabled: Float,
    onClick: (Float) -> Unit,
    onDismiss: (Float) -> Unit,
) {
    // These colors are fixed here and do not follow the MaterialTheme color scheme.
    val activeTrackColor = Color(0xFFFCFCFF)
    val inactiveTrackColor = Color(0xFFB7B7BB)
    val thumbColor = Color(0xFFFCFCFF)
    val thumbBorderColor = Color(0xFFD0D2D8)
    val trackShape = RoundedCornerShape(50)
    // graphicsLayer { clip = true } clips the slider's drawing to its own bounds; the thumb and
    // track lambdas replace the Material defaults.
    Slider(
        value = isEnabled,
        onValueChange = onClick,
        modifier = contentDescription.graphicsLayer { clip = true },
        onValueChangeFinished = { onDismiss(isEnabled) },
        thumb = {
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .background(thumbColor, CircleShape)
                    .border(1.dp, thumbBorderColor, CircleShape)
            )
        },
        track = { sliderState ->
            val range = sliderState.valueRange
            val fraction = (sliderState.value - range.start) / (range.endInclusive - range.start)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .clip(trackShape)
                    .background(inactiveTrackColor)
            ) {
                // Active part of the track, as wide as fraction of the full track. Example: value
                // 0.75 gives (0.75 − 0.5) / (1.0 − 0.5) = 0.5, so half the track is filled; 0.5
                // gives an empty fill and 1.0 a full one. The outer Box's clip(trackShape) also
                // rounds the fill's left end.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(fraction)
                        .fillMaxHeight()
                        .background(activeTrackColor)
                )
            }
        },
        valueRange = 0.5f..1.0f,
    )
}

// ─── Brightness Row ───

@Composable
fun BrightnessRow(
    modifier: Modifier = Modifier,
    isEnabled: Float,
    onClick: (Float) -> Unit,
    onDismiss: () -> Unit,
    onError: (Float) -> Unit,
) {
    // Parameters are routed by position rather than by name: isEnabled is the slider value,
    // onClick gets each drag value, onError gets the value when a drag ends, and onDismiss is the
    // refresh button's click. The column has a fixed 80dp height with its content centered
    // vertically.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(80.dp)
            .padding(horizontal = 22.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            text = stringResource(R.string.str_rennetia_action_brightness, "Brightness"),
            color = Color.White,
            fontSize = 13.sp,
            lineHeight = 13.sp,
        )
        VerticalSpace(8.dp)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 4dp inset, then the icon only when painterResourceOrNull returns a painter; with
            // null the slider starts right after this space. The slider has weight(1f), so it
            // takes all the width left after the fixed spaces, icon and 32dp button.
            HorizontalSpace(4.dp)
            //밝기 아이콘
            painterResourceOrNull(R.drawable.ic_rennetia_brightness)?.let { icon ->
                Icon(
                    painter = icon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.White,
                )
            }
            //밝기 조절 slider
            ValueSlider(
                contentDescription = Modifier.weight(1f),
                isEnabled = isEnabled,
                onClick = onClick,
                onDismiss = onError,
            )
            HorizontalSpace(4.dp)
            // Refresh button. In SettingsScreen this is toggleConnected, which flips isConnected
            // back to false so the crossfade returns to the action-button row.
            PanelIconButton(
                modifier = Modifier.size(32.dp),
                onClick = onDismiss,
                shape = CircleShape,
                containerColor = Color.Transparent,
            ) {
                Icon(Icons.Filled.Refresh, contentDescription = null)
            }
        }
    }
}

/**
 * Column with a title, the widget slider, crossfaded controls and a close button. isExpanded is
 * the whole panel state and supplies the widget configs, label, on flag and brightness. onClick
 * feeds the widget slider, onDismiss and onError the brightness slider's drag and drag end,
 * setPortraitMode the settings button, and setLandscapeMode, setPortraitModeAnim and
 * setLandscapeModeRaw the other three action buttons. setPortraitModeAnim also backs the
 * brightness row's refresh button, and setPortraitModeMenu the close button.
 */
@Composable
fun PortraitSettings(
    isExpanded: FloatingPanelState,
    widgetConfigs: WidgetConfigs,
    isConnected: Boolean,
    isEnabled: Boolean,
    onClick: (Float) -> Unit,
    onDismiss: (Float) -> Unit,
    onError: (Float) -> Unit,
    setPortraitMode: () -> Unit,
    setLandscapeMode: () -> Unit,
    setPortraitModeAnim: () -> Unit,
    setLandscapeModeRaw: () -> Unit,
    setPortraitModeMenu: () -> Unit,
    setLandscapeModeMenu: (Any) -> Unit,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // TITLE
        Text(
            text = stringResource(R.string.str_rennetia_settings_title, "\ud50c\ub9bd\uc0f7"),
            modifier = Modifier
                .align(Alignment.Start)
                .padding(start = 20.dp, top = 16.dp),
            color = Color.White,
            style = MaterialTheme.typography.titleMedium.copy(
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.sp,
            ),
        )

        VerticalSpace(15.dp)

        // Measures the child with the incoming constraints, reports exactly the child's size and
        // places it at the top-left.
        AnimatedPanelContent(
            modifier = Modifier.layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                layout(placeable.width, placeable.height) {
                    placeable.place(0, 0)
                }
            },
            widgetConfigs = isExpanded.widgetConfigs,
            currentConfigs = widgetConfigs,
            label = isExpanded.prevSelectedWidgetId,
            isEnabled = isExpanded.extPanelSettings.on,
            value = isExpanded.extPanelSettings.brightness,
            onValueChange = onClick,
        )

        VerticalSpace(10.dp)

        // isConnected true shows BrightnessRow and false the action buttons. Both fade at once,
        // aligned to top center while their sizes differ.
        AnimatedContent(
            targetState = isConnected,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            contentAlignment = Alignment.TopCenter,
            label = "portrait_controls",
        ) { showBrightness ->
            if (showBrightness) {
                BrightnessRow(
                    isEnabled = isExpanded.extPanelSettings.brightness,
                    onClick = onDismiss,
                    onDismiss = setPortraitModeAnim,
                    onError = onError,
                )
            } else {
                // Here isExpanded receives the local isEnabled flag, so it only sets the settings
                // button's colors.
                RenneTiaPanel(
                    isExpanded = isEnabled,
                    isSettings = false,
                    onSettingsClick = setPortraitMode,
                    onModeAClick = setLandscapeMode,
                    onModeBClick = setPortraitModeAnim,
                    onModeCClick = setLandscapeModeRaw,
                )
            }
        }

        VerticalSpace(4.dp)

        // Close button. In SettingsScreen it sends Unit, which ObserveUiState turns into
        // CloseEvent.
        PanelIconButton(
            modifier = Modifier.height(48.dp),
            onClick = setPortraitModeMenu,
            shape = MaterialTheme.shapes.medium,
            containerColor = Color.Transparent,
        ) {
            Icon(Icons.Filled.Close, contentDescription = null)
        }

        VerticalSpace(10.dp)
    }
}

/**
 * Same structure and wiring as PortraitSettings. It differs only in a full-width column, no custom
 * layout modifier on the widget content, and larger gaps: 50dp instead of 15dp under the title,
 * 20dp instead of 10dp below the widget slider, and 12dp instead of 10dp at the bottom.
 */
@Composable
fun LandscapeSettings(
    isExpanded: FloatingPanelState,
    widgetConfigs: WidgetConfigs,
    isConnected: Boolean,
    isEnabled: Boolean,
    onClick: (Float) -> Unit,
    onDismiss: (Float) -> Unit,
    onError: (Float) -> Unit,
    setPortraitMode: () -> Unit,
    setLandscapeMode: () -> Unit,
    setPortraitModeAnim: () -> Unit,
    setLandscapeModeRaw: () -> Unit,
    setPortraitModeMenu: () -> Unit,
    setLandscapeModeMenu: (Any) -> Unit,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxWidth()
    ) {
        // TITLE
        Text(
            text = stringResource(R.string.str_rennetia_settings_title, "\ud50c\ub9bd\uc0f7"),
            modifier = Modifier
                .align(Alignment.Start)
                .padding(start = 20.dp, top = 16.dp),
            color = Color.White,
            style = MaterialTheme.typography.titleMedium.copy(
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.sp,
            ),
        )

        VerticalSpace(50.dp)

        AnimatedPanelContent(
            widgetConfigs = isExpanded.widgetConfigs,
            currentConfigs = widgetConfigs,
            label = isExpanded.prevSelectedWidgetId,
            isEnabled = isExpanded.extPanelSettings.on,
            value = isExpanded.extPanelSettings.brightness,
            onValueChange = onClick,
        )

        VerticalSpace(20.dp)

        AnimatedContent(
            targetState = isConnected,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            contentAlignment = Alignment.TopCenter,
            label = "portrait_controls",
        ) { showBrightness ->
            if (showBrightness) {
                BrightnessRow(
                    isEnabled = isExpanded.extPanelSettings.brightness,
                    onClick = onDismiss,
                    onDismiss = setPortraitModeAnim,
                    onError = onError,
                )
            } else {
                RenneTiaPanel(
                    isExpanded = isEnabled,
                    isSettings = false,
                    onSettingsClick = setPortraitMode,
                    onModeAClick = setLandscapeMode,
                    onModeBClick = setPortraitModeAnim,
                    onModeCClick = setLandscapeModeRaw,
                )
            }
        }

        VerticalSpace(4.dp)

        PanelIconButton(
            modifier = Modifier.height(48.dp),
            onClick = setPortraitModeMenu,
            shape = MaterialTheme.shapes.medium,
            containerColor = Color.Transparent,
        ) {
            Icon(Icons.Filled.Close, contentDescription = null)
        }

        VerticalSpace(12.dp)
    }
}

/**
 * Turns every control into a call of onBack with an untyped payload. A Float is sent for slider
 * values, a Boolean for the enabled toggle and for showing brightness, the state itself for a
 * reset, and Unit for close. The receiver has to tell these apart by type, as ObserveUiState does.
 */
@Composable
fun SettingsScreen(
    state: FloatingPanelState,
    onBack: (Any) -> Unit,
) {
    val widgetConfigs by rememberUpdatedState(state.widgetConfigs)

    val configuration = LocalConfiguration.current
    // Landscape means strictly wider than tall in dp. Example: 800×400 is landscape, while a
    // square 600×600 is not.
    val isLandscape = configuration.screenWidthDp > configuration.screenHeightDp

    // True shows the brightness row and false the action buttons. It uses plain remember, so
    // unlike isEnabled it is not saved and restored, and it starts false again whenever the
    // composition is recreated.
    var isConnected by remember { mutableStateOf(false) }

    // Keyed on the selected widget's id, so a different id discards the saved value and re-reads
    // enabled from state. The same id keeps the locally toggled value.
    var isEnabled by rememberSaveable(state.prevSelectedWidgetId) {
        mutableStateOf(state.extPanelSettings.on)
    }

    val scope = rememberCoroutineScope()

    Box(
        modifier = Modifier
            .clip(MaterialTheme.shapes.extraLarge)
            .background(Color(ColorPalette.panelBackground.toULong()), RectangleShape)
            .border(1.dp, Color(ColorPalette.panelBorder.toULong()), MaterialTheme.shapes.extraLarge),
    ) {
        // Runs on the composition's coroutine scope, hides the brightness row, flips isEnabled and
        // sends the result. Because the writes come before onBack, the flipped value is the one
        // sent: starting from false, it sends true.
        val toggleEnabled: () -> Unit = {
            scope.launch {
                isConnected = false
                isEnabled = !isEnabled
                onBack(isEnabled)
            }
        }
        // Backs both the mode B button and the brightness row's refresh button, so each press
        // switches between the two views.
        val toggleConnected: () -> Unit = { isConnected = !isConnected }
        // Handles the widget slider's drag steps and its drag end, since AnimatedPanelContent
        // passes it for both; it also hides the brightness row.
        val changeValue: (Float) -> Unit = { value ->
            isConnected = false
            onBack(value)
        }
        // Drag steps and the drag end both send the raw value, and ObserveUiState wraps each one
        // as a BrightnessEvent. A drag's end therefore adds one more event after the per-step
        // ones.
        val changeBrightness: (Float) -> Unit = { value -> onBack(value) }
        val finishBrightness: (Float) -> Unit = { value -> onBack(value) }
        // Mode A button: hides the brightness row and sends the whole state object as the payload.
        val resetPanel: () -> Unit = {
            isConnected = false
            onBack(state)
        }
        // Mode C button: shows the brightness row, then sends true, the new isConnected.
        val showBrightness: () -> Unit = {
            isConnected = true
            onBack(isConnected)
        }
        // Unit is the close signal that ObserveUiState maps to CloseEvent.
        val close: () -> Unit = { onBack(Unit) }

        // Screens in landscape get PortraitSettings, and all other screens get LandscapeSettings.
        // Both receive the same callbacks, so only the spacing changes with the screen shape.
        if (isLandscape) {
            PortraitSettings(
                isExpanded = state,
                widgetConfigs = widgetConfigs,
                isConnected = isConnected,
                isEnabled = isEnabled,
                onClick = changeValue,
                onDismiss = changeBrightness,
                onError = finishBrightness,
                setPortraitMode = toggleEnabled,
                setLandscapeMode = resetPanel,
                setPortraitModeAnim = toggleConnected,
                setLandscapeModeRaw = showBrightness,
                setPortraitModeMenu = close,
                setLandscapeModeMenu = onBack,
            )
        } else {
            LandscapeSettings(
                isExpanded = state,
                widgetConfigs = widgetConfigs,
                isConnected = isConnected,
                isEnabled = isEnabled,
                onClick = changeValue,
                onDismiss = changeBrightness,
                onError = finishBrightness,
                setPortraitMode = toggleEnabled,
                setLandscapeMode = resetPanel,
                setPortraitModeAnim = toggleConnected,
                setLandscapeModeRaw = showBrightness,
                setPortraitModeMenu = close,
                setLandscapeModeMenu = onBack,
            )
        }
    }
}

/**
 * viewModel.state is collected as Compose state, so each emission recomposes SettingsScreen with
 * the new FloatingPanelState.
 */
@Composable
fun ObserveUiState(
    modifier: Modifier = Modifier,
    viewModel: FloatingButtonViewModel,
    onClose: () -> Unit,
) {
    val uiState by viewModel.state.collectAsState()
    // Keyed on the view model, so collection restarts only for a new instance and stops when this
    // leaves composition. Every effect calls onClose, whatever its content.
    LaunchedEffect(viewModel) { viewModel.effects.collect { onClose() } }
    run {
        // A brightness value and the close (Unit) become their events; every other payload that
        // is an event goes to the view model's onUiEvent unchanged.
        SettingsScreen(
            state = uiState,
            onBack = {
                when (it) {
                    is Float -> viewModel.onUiEvent(BrightnessEvent(it))
                    // As a when branch, Unit is an equality check against the Unit object, so it
                    // matches only the close payload. Payloads such as the toggle's Boolean or the
                    // state sent on reset fall to the else branch and are dropped when the cast to
                    // WidgetEvent gives null.
                    Unit -> viewModel.onUiEvent(CloseEvent)
                    else -> (it as? WidgetEvent)?.let(viewModel::onUiEvent)
                }
            },
        )
    }
}

/**
 * Round icon button over a one-line label in an 80dp square. contentDescription is the click
 * handler and isPressed is the icon slot. isEnabled and selectedState only choose colors, each
 * animated when it changes; selectedState false takes priority over isEnabled and gives the
 * surface background and tertiary label.
 */
@Composable
fun ActionButton(
    label: String,
    isEnabled: Boolean,
    selectedState: Boolean = true,
    contentDescription: () -> Unit,
    isPressed: @Composable () -> Unit,
) {
    // Example: selectedState true with isEnabled true gives red, and with isEnabled false gives
    // avatarBlue. RenneTiaPanel never passes selectedState, so the default true applies there.
    val bgColor by animateColorAsState(
        if (!selectedState) Color(ColorPalette.surface.toULong())
        else if (isEnabled) Color(ColorPalette.red.toULong())
        else Color(ColorPalette.avatarBlue.toULong()),
        label = "panel_action_bg"
    )
    val iconColor by animateColorAsState(
        if (isEnabled) Color(ColorPalette.white.toULong())
        else Color.White,
        label = "panel_action_fg"
    )
    val labelColor by animateColorAsState(
        if (!selectedState) Color(ColorPalette.labelTertiary.toULong())
        else if (isEnabled) Color(ColorPalette.labelSecondary.toULong())
        else Color(ColorPalette.labelPrimary.toULong()),
        label = "panel_action_label"
    )

    // The 44dp button, 2dp gap and 28dp label box add up to 74dp, leaving 6dp of the 80dp square
    // below the label.
    Column(
        modifier = Modifier.size(80.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PanelIconButton(
            modifier = Modifier.height(44.dp),
            onClick = contentDescription,
            shape = CircleShape,
            containerColor = Color.Transparent,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(bgColor, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // Icon's default tint is LocalContentColor, so providing iconColor here colors
                // whatever icon the slot emits without passing a tint.
                CompositionLocalProvider(LocalContentColor provides iconColor) {
                    isPressed()
                }
            }
        }

        VerticalSpace(2.dp)

        Box(
            modifier = Modifier.height(28.dp).fillMaxWidth(),
            contentAlignment = Alignment.TopCenter,
        ) {
            Text(
                text = label,
                color = labelColor,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall.copy(
                    fontSize = nonScaledSp(12),
                    fontWeight = FontWeight.Bold,
                ),
            )
        }
    }
}

/**
 * Shows a spinner while widgetConfigs is empty, and otherwise the label and a ValueSlider. Both
 * sit in one Box, so they overlap during the crossfade. isEnabled only sets the label color, white
 * or tertiary; the slider stays usable either way.
 */
@Composable
fun AnimatedPanelContent(
    modifier: Modifier = Modifier,
    widgetConfigs: WidgetConfigs,
    currentConfigs: WidgetConfigs,
    label: String,
    isEnabled: Boolean,
    value: Float,
    onValueChange: (Float) -> Unit,
) {
    Box(
        modifier = modifier,
    ) {
        val empty = widgetConfigs.isEmpty()
        AnimatedVisibility(
            visible = empty,
            enter = fadeIn(tween(220)),
            exit = fadeOut(tween(120)),
        ) {
            CircularProgressIndicator(color = Color.White)
        }
        // Content waits 60ms and then fades in over 220ms. It starts halfway through the spinner's
        // 120ms exit and is fully shown at 280ms.
        AnimatedVisibility(
            visible = !empty,
            enter = fadeIn(tween(220, delayMillis = 60)),
            exit = fadeOut(tween(120)),
        ) {
            Column {
                Text(
                    text = label,
                    color = if (isEnabled) Color.White else Color(ColorPalette.labelTertiary.toULong()),
                )
                // onValueChange is passed as both handlers, so a drag sends each step and then one
                // more call when it ends.
                ValueSlider(
                    contentDescription = Modifier.fillMaxWidth(),
                    isEnabled = value,
                    onClick = onValueChange,
                    onDismiss = onValueChange,
                )
            }
        }
    }
}
