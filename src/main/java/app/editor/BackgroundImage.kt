/*
 * Shows the widget's background image, decoded off the main thread, fitted into its box and moved
 * or zoomed with two fingers. Scale and offsets live in remembered float states that the graphics
 * layer reads and that AspectFitScaler is handed, along with timeState. A separate effect watches
 * timeState and, 300 ms after the last stamp, reports the current scale and offsets with the
 * incoming rotation. Nothing is drawn without a URI or until a bitmap is decoded.
 */
package app.editor

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.model.ImageTransform
import app.rennetia.AspectFitScaler
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The widget's background image, fitted to the canvas; two fingers move and zoom it
 * ([AspectFitScaler]), and the settled transform goes to [onImageTransformChange].
 */
@Composable
fun backgroundImage(
    imageUri: String?,
    backgroundImageTransform: ImageTransform,
    onImageTransformChange: (ImageTransform) -> Unit,
) {
    if (imageUri == null) return
    val context = LocalContext.current
    val painterState = remember(imageUri) { mutableStateOf<ImageBitmap?>(null) }
    // The image is the widget's own copy in the resources folder the provider serves.
    LaunchedEffect(imageUri) {
        painterState.value = withContext(Dispatchers.IO) {
            // Only the name part of imageUri is used, so any directory in it is dropped; a failed
            // decode leaves null and nothing is drawn.
            BitmapFactory.decodeFile(File(File(context.filesDir, "rennetia_resources"), File(imageUri).name).path)?.asImageBitmap()
        }
    }
    // Keyed on imageUri: a new image restarts from the passed transform, while later transforms
    // for the same URI do not reset these states.
    val scale = remember(imageUri) { mutableFloatStateOf(backgroundImageTransform.scale) }
    val minScale = remember { mutableFloatStateOf(1f) }
    val offsetX = remember(imageUri) { mutableFloatStateOf(backgroundImageTransform.offsetX) }
    val offsetY = remember(imageUri) { mutableFloatStateOf(backgroundImageTransform.offsetY) }
    val timeState = remember { mutableLongStateOf(0L) }
    // Lets the delayed report call the newest callback without restarting the effect.
    val currentOnChange = rememberUpdatedState(onImageTransformChange)
    // A gesture step stamps timeState; the transform is reported once the steps stop.
    LaunchedEffect(timeState.longValue) {
        // Skips the first composition, before any gesture has stamped a time.
        if (timeState.longValue == 0L) return@LaunchedEffect
        // A new stamp relaunches the effect and cancels this delay, so only the last step within
        // 300 ms reports.
        delay(300)
        currentOnChange.value(ImageTransform(scale.floatValue, offsetX.floatValue, offsetY.floatValue, backgroundImageTransform.rotation))
    }
    val image = painterState.value ?: return
    BoxWithConstraints(Modifier.fillMaxSize().clipToBounds()) {
        val width = constraints.maxWidth.toFloat()
        val height = constraints.maxHeight.toFloat()
        // Rebuilt when the box size changes; pointerInput is keyed on it, so gesture detection
        // restarts too.
        val scaler = remember(width, height) { AspectFitScaler(scale, minScale, offsetX, offsetY, width, height, painterState, timeState) }
        Image(
            image,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // Applied in the layer at draw time, so gesture updates redraw without
                    // recomposing.
                    scaleX = scale.floatValue
                    scaleY = scale.floatValue
                    translationX = offsetX.floatValue
                    translationY = offsetY.floatValue
                }
                .pointerInput(scaler) {
                    // The pan's raw float bits are packed into one Long, x high and y low: pan
                    // (1f, 0f) gives 0x3F800000_00000000.
                    detectTransformGestures { _, pan, zoom, rotation ->
                        scaler.invoke(zoom, (pan.x.toRawBits().toLong() shl 32) or (pan.y.toRawBits().toLong() and 0xffffffffL), rotation)
                    }
                },
            contentScale = ContentScale.Fit,
        )
    }
}
