/*
 * Applies one transform-gesture step to a zoomable image. The scale is multiplied by the zoom
 * factor and clamped between minScale and 3. The offsets then move by the pan times the new scale.
 * Each offset is then clamped so that the image, fitted to the width and height and then scaled,
 * cannot be dragged past its own edges. The four float states and timeState are shared with the
 * code that created this lambda, and the last step writes the current wall-clock time into
 * timeState.
 */
package app.rennetia;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.ImageBitmap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.RangesKt;

public final class AspectFitScaler implements Function3 {
    public final MutableFloatState scale;
    public final MutableFloatState minScale;
    public final MutableFloatState offsetX;
    public final MutableFloatState offsetY;
    public final float width;
    public final float height;
    public final MutableState painterState;
    public final MutableLongState timeState;

    public AspectFitScaler(MutableFloatState scale, MutableFloatState minScale, MutableFloatState offsetX, MutableFloatState offsetY, float width, float height, MutableState painterState, MutableLongState timeState) {
        this.scale = scale;
        this.minScale = minScale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
        this.painterState = painterState;
        this.timeState = timeState;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Arguments are zoom factor, pan Offset (packed) and a third Float that is unboxed but unused.
        float zoomFactor = (Float) obj;
        long panOffset = (Long) obj2;
        ((Float) obj3).floatValue();
        MutableFloatState stateScale = this.scale;
        // Zoom is cumulative: a scale of 1.5 and a factor of 2 give 3 before clamping.
        stateScale.setFloatValue(stateScale.getFloatValue() * zoomFactor);
        // Keeps the scale in [minScale, 3], so 1.5 times 2.4 = 3.6 becomes 3; Kotlin's coerceIn
        // throws if minScale is above 3.
        stateScale.setFloatValue(RangesKt.coerceIn(stateScale.getFloatValue(), this.minScale.getFloatValue(), 3.0f));
        MutableFloatState xState = this.offsetX;
        float dragX = xState.getFloatValue();
        // The packed pan Offset holds x as float bits in the high 32 bits and y in the low 32
        // bits.
        float panX = Float.intBitsToFloat((int) (panOffset >> 32));
        // The pan is multiplied by the scale that was just updated, so at scale 2 a pan of 10
        // moves the offset by 20.
        xState.setFloatValue(stateScale.getFloatValue() * panX + dragX);
        MutableFloatState yState = this.offsetY;
        float dragY = yState.getFloatValue();
        float panY = Float.intBitsToFloat((int) (panOffset & 4294967295L));
        yState.setFloatValue(stateScale.getFloatValue() * panY + dragY);
        Float zero = 0.0F;
        MutableState painter = this.painterState;
        Pair maxBounds;
        // How far the scaled image may be panned before its edge enters the viewport.
        bounds:
        {
            // Only a loaded image supplies a size; anything else leaves both bounds at
            // zero, which pins the offset to the center.
            if(painter.getValue() instanceof ImageBitmap) {
                ImageBitmap size = (ImageBitmap) painter.getValue();
                float imageWidth;
                if(size != null) {
                    imageWidth = size.getWidth();
                } else {
                    imageWidth = 0.0F;
                }
                float imageHeight;
                if(size != null) {
                    imageHeight = size.getHeight();
                } else {
                    imageHeight = 0.0F;
                }
                // A zero width or height falls through to zero bounds, which also keeps the
                // divisions in the fit scale below from dividing by zero.
                if(imageWidth > 0.0F && imageHeight > 0.0F) {
                    float width = this.width;
                    float height = this.height;
                    // The fit scale keeps the whole image inside the viewport: a 1000×500 image in
                    // a 400×400 viewport gives min(0.4, 0.8) = 0.4, so it fits at 400×200.
                    float minScale = Math.min(width / imageWidth, height / imageHeight);
                    float displayWidth = stateScale.getFloatValue() * (imageWidth * minScale);
                    float displayHeight = stateScale.getFloatValue() * (imageHeight * minScale);
                    // Half the overflow on each axis is the allowed offset either way: at user
                    // scale 2 that image shows at 800×400, giving maxX = (800 - 400) / 2 = 200 and
                    // maxY = 0.
                    float maxX = Math.max(0.0F, (displayWidth - width) / 2.0F);
                    maxBounds = new Pair<>(Float.valueOf(maxX), Float.valueOf(Math.max(0.0F, (displayHeight - height) / 2.0F)));
                    break bounds;
                }
            }

            maxBounds = new Pair<>(zero, zero);
        }

        float maxX = ((Number) ((Pair) maxBounds).component1()).floatValue();
        float maxY = ((Number) ((Pair) maxBounds).component2()).floatValue();
        // Clamping comes after the pan, so an offset that overshot during this step is pulled back
        // to the edge rather than rejected.
        xState.setFloatValue(RangesKt.coerceIn(xState.getFloatValue(), -maxX, maxX));
        yState.setFloatValue(RangesKt.coerceIn(yState.getFloatValue(), -maxY, maxY));
        long currentTime = System.currentTimeMillis();
        timeState.setLongValue(currentTime);
        return Unit.INSTANCE;
    }
}
