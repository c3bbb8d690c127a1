/*
 * Paints a moving gradient band over its own area. onBoundsChange stores the size in a zero-origin
 * rect, rebuilds the paint's shader through updateShader and then calls startAnimation. draw takes
 * the animator's fraction, turns the shader by config.tilt about the centre, shifts it along
 * config.direction and fills the rect. config and animator are public fields set from outside;
 * until config is set and a shader exists, draw paints nothing.
 */
package shimmer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class ShimmerDrawable extends Drawable {
    public final AnimatorUpdateDispatcher animatorListener;
    public ShimmerConfig config;
    public final Paint paint;
    public ValueAnimator animator;
    public final Rect bounds;
    public final Matrix matrix;

    public ShimmerDrawable() {
        AnimatorUpdateDispatcher animatorUpdateDispatcher;
        animatorUpdateDispatcher = new AnimatorUpdateDispatcher(this, 0);
        animatorListener = animatorUpdateDispatcher;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so the gradient is drawn antialiased.
        paint = new Paint(1);
        bounds = new Rect();
        matrix = new Matrix();
    }

    @Override
    public final void draw(Canvas canvas) {
        if (config != null) {
            Paint paint = this.paint;
            if (paint.getShader() != null) {
                float dy;
                float dx = 0F;
                float animatedFraction;
                float tan = (float) Math.tan(Math.toRadians(config.tilt));
                Rect rect = bounds;
                // The travel distances widen the size by the slant of the tilted band. Example:
                // for a 200 by 100 area and a tilt of 20 degrees, tan is about 0.364, so travelY
                // is about 172.8 and travelX about 236.4.
                float travelY = (rect.width() * tan) + rect.height();
                float travelX = (tan * rect.height()) + rect.width();
                ValueAnimator valueAnimator = animator;
                // With no animator the fraction stays at 0, so the band keeps the position it has
                // at the start of its sweep.
                if (valueAnimator != null) {
                    animatedFraction = valueAnimator.getAnimatedFraction();
                } else {
                    animatedFraction = 0F;
                }
                // Offset the gradient along the configured direction
                int direction = config.direction;
                // Direction 1 passes c.a the pair travelY, -travelY; direction 3 passes -travelY,
                // travelY; direction 2 passes -travelX, travelX; any other value, 0 included,
                // passes travelX, -travelX. In each branch the fourth argument equals the second,
                // and the offset on the other axis stays 0.
                if (direction != 1) {
                    if (direction != 2) {
                        if (direction == 3) {
                            dy = kotlin.collections.c.a(-travelY, travelY, animatedFraction, travelY);
                        } else {
                            float negativeTravelX = -travelX;
                            dx = kotlin.collections.c.a(travelX, negativeTravelX, animatedFraction, negativeTravelX);
                            dy = 0F;
                        }
                    } else {
                        dx = kotlin.collections.c.a(-travelX, travelX, animatedFraction, travelX);
                        dy = 0F;
                    }
                } else {
                    float negativeTravelY = -travelY;
                    dy = kotlin.collections.c.a(travelY, negativeTravelY, animatedFraction, negativeTravelY);
                }
                Matrix localMatrix = matrix;
                localMatrix.reset();
                // The rotation is about the centre of the stored zero-origin rect, and
                // postTranslate is applied after it, so the offset runs along the canvas axes and
                // not the tilted ones.
                localMatrix.setRotate(config.tilt, rect.width() / 2F, rect.height() / 2F);
                localMatrix.postTranslate(dx, dy);
                Shader shader = paint.getShader();
                shader.setLocalMatrix(localMatrix);
                canvas.drawRect(rect, paint);
            }
        }
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT and -1 is PixelFormat.OPAQUE; with no config the drawable
        // reports itself opaque.
        ShimmerConfig shimmerConfig = config;
        if (shimmerConfig != null && (shimmerConfig.clipToChildren || shimmerConfig.alphaShimmer)) {
            return -3;
        } else {
            return -1;
        }
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        int width = rect.width();
        int height = rect.height();
        // Only the size is kept, with the origin set to 0, and draw fills and rotates within this
        // rect.
        bounds.set(0, 0, width, height);
        // The shader is rebuilt for the new size before the animator starts, so the first animated
        // frame uses a gradient that fits the new bounds.
        updateShader();
        startAnimation();
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    public final void startAnimation() {
        ValueAnimator valueAnimator = animator;
        // The animator starts only if it exists, has not started yet, config.autoStart is true and
        // a callback is attached; without a callback the method returns and a later call must
        // start it.
        if (valueAnimator != null && !valueAnimator.isStarted()) {
            ShimmerConfig shimmerConfig = config;
            if (shimmerConfig != null && shimmerConfig.autoStart) {
                if (getCallback() == null) {
                    return;
                }
                valueAnimator.start();
            }
        }
    }

    public final void updateShader() {
        Rect rect = getBounds();
        int width = rect.width();
        int height = rect.height();
        // A zero width or height, or a null config, returns early and keeps the previous shader.
        if (width != 0) {
            if (height == 0) {
                return;
            }
            ShimmerConfig shimmerConfig = config;
            if (shimmerConfig == null) {
                return;
            }
            int gradientWidth = shimmerConfig.fixedWidth;
            // A fixed size above 0 wins; otherwise the ratio scales the bounds. Example: width
            // 200, fixedWidth 0 and widthRatio 0.5 give 100.
            if (gradientWidth <= 0) {
                gradientWidth = Math.round(((float) width) * config.widthRatio);
            }
            ShimmerConfig heightConfig = config;
            int gradientHeight = heightConfig.fixedHeight;
            if (gradientHeight <= 0) {
                gradientHeight = Math.round(((float) height) * config.heightRatio);
            }
            Shader gradient;
            ShimmerConfig shapeConfig = config;
            int shape = shapeConfig.shape;
            // Shape 1 makes a radial gradient and any other shape a linear one. CLAMP repeats the
            // edge colours past the gradient's size, and colors and positions must follow the
            // Android gradient rules: at least two colours, and positions either null or of the
            // same length.
            if (shape != 1) {
                // Directions 1 and 3 run vertically, the others horizontally
                boolean vertical = shapeConfig.direction == 1 || shapeConfig.direction == 3;
                float x2 = vertical ? 0 : gradientWidth;
                float y2 = vertical ? gradientHeight : 0;
                ShimmerConfig linearConfig = config;
                gradient = new LinearGradient(0F, 0F, x2, y2,
                        linearConfig.colors, linearConfig.positions, Shader.TileMode.CLAMP);
            } else {
                ShimmerConfig radialConfig = config;
                // The circle is centred on the gradient box with radius max(width, height) divided
                // by the square root of 2. Example: a 100 by 50 box gives the centre (50, 25) and
                // a radius of about 70.7.
                gradient = new RadialGradient(gradientWidth / 2F, gradientHeight / 2F,
                        ((float) (Math.max(gradientWidth, gradientHeight) / Math.sqrt(2D))),
                        radialConfig.colors, radialConfig.positions, Shader.TileMode.CLAMP);
            }
            Shader colors = gradient;
            paint.setShader(colors);
        }
    }
}
