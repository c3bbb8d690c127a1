/*
 * Draws a circular 3× magnifier of sourceBitmap around focusX and focusY, with a 15×15 grid, a
 * one-cell square on the sampled spot and a ring in pickedColor. The owner sets those fields and
 * invalidates the view. The paints built once in the constructor are reused every frame, and only
 * the ring color changes per draw. While sourceBitmap is null, nothing is drawn.
 */
package androidx.picker.eyeDropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.android.almenex.R;

public class SeslMagnifyingView extends View {
    public final Paint bitmapPaint = new Paint();
    public final Paint pickedColorPaint = new Paint();
    public final Paint cursorStrokePaint = new Paint();
    public final Paint gridPaint = new Paint();
    public final Paint centerSquarePaint = new Paint();
    /**
     * Width of the pickedColor ring; it is also subtracted from both circle radii so they stay
     * inside the clip.
     */
    public final int colorBorderStrokeWidth = getResources().getDimensionPixelSize(R.dimen.sesl_eyedropper_color_border_stroke_width);
    /**
     * Stroke width of the inner cursor circle, and also the corner radius of the center square.
     */
    public final int innerBorderStrokeWidth = getResources().getDimensionPixelSize(R.dimen.sesl_eyedropper_inner_border_stroke_width);
    public Bitmap sourceBitmap;
    public float focusX;
    public float focusY;
    public int pickedColor;

    public SeslMagnifyingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        int dividersStrokeWidth = getResources().getDimensionPixelSize(R.dimen.sesl_eyedropper_dividers_stroke_width);
        int centerSquareStrokeWidth = getResources().getDimensionPixelSize(R.dimen.sesl_eyedropper_center_square_stroke_width);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);
        pickedColorPaint.setStyle(Paint.Style.STROKE);
        pickedColorPaint.setAntiAlias(true);
        pickedColorPaint.setStrokeWidth(colorBorderStrokeWidth);
        cursorStrokePaint.setStyle(Paint.Style.STROKE);
        cursorStrokePaint.setColor(getResources().getColor(R.color.sesl_color_picker_cursor_stroke_color));
        cursorStrokePaint.setAntiAlias(true);
        cursorStrokePaint.setStrokeWidth(innerBorderStrokeWidth);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(getResources().getColor(R.color.sesl_color_picker_swatch_cursor_color));
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth((float) dividersStrokeWidth);
        centerSquarePaint.setStyle(Paint.Style.STROKE);
        centerSquarePaint.setColor(getResources().getColor(R.color.sesl_color_picker_cursor_stroke_color));
        centerSquarePaint.setAntiAlias(true);
        centerSquarePaint.setStrokeWidth((float) centerSquareStrokeWidth);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap != null) {
            float width = (float) getWidth();
            float height = (float) getHeight();
            // Clip radius is half the shorter side, so a non-square view still shows a full
            // circle.
            float min = Math.min(width, height) / 2.0f;
            float f = this.focusX;
            float f5 = width / 3.0f;
            float f6 = f5 / 2.0f;
            float f10 = this.focusY;
            float f11 = height / 3.0f;
            float f12 = f11 / 2.0f;
            // The source rectangle is a third of the view's size around the focus and is stretched
            // over the whole view, giving 3× zoom. Example: for a 300×300 view with focus (500,
            // 800), source (450, 750)–(550, 850) fills (0, 0)–(300, 300).
            RectF rectF = new RectF(f - f6, f10 - f12, f + f6, f10 + f12);
            RectF rectF2 = new RectF(0.0f, 0.0f, width, height);
            Rect rect = new Rect();
            rectF.round(rect);
            Rect rect2 = new Rect();
            rectF2.round(rect2);
            canvas.save();
            Path path = new Path();
            float f13 = width / 2.0f;
            float f14 = height / 2.0f;
            path.addCircle(f13, f14, min, Path.Direction.CW);
            canvas.clipPath(path);
            canvas.drawBitmap(sourceBitmap, rect, rect2, bitmapPaint);
            float f15 = (float) 15;
            float f16 = width / f15;
            // Lines sit at i × width/15 for i 0 to 14: the first lies on the left edge and none
            // lies on the right edge.
            for (int i = 0; i < 15; i++) {
                float f17 = ((float) i) * f16;
                canvas.drawLine(f17, 0.0f, f17, height, gridPaint);
            }
            float f18 = height / f15;
            for (int i10 = 0; i10 < 15; i10++) {
                float f19 = ((float) i10) * f18;
                canvas.drawLine(0.0f, f19, width, f19, gridPaint);
            }
            // Half a grid cell each way, so the center square covers exactly the middle cell; in a
            // 300-wide view it spans 140 to 160.
            float f20 = (width / 15.0f) / 2.0f;
            float f21 = (height / 15.0f) / 2.0f;
            float f22 = (float) innerBorderStrokeWidth;
            canvas.drawRoundRect(f13 - f20, f14 - f21, f13 + f20, f14 + f21, f22, f22, centerSquarePaint);
            // The radius drops by the ring width plus half this stroke, so the cursor circle's
            // outer edge meets the ring's inner edge without overlap.
            canvas.drawCircle(((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f, min - (((float) colorBorderStrokeWidth) + (f22 / 2.0f)), cursorStrokePaint);
            pickedColorPaint.setColor(this.pickedColor);
            // Radius minus half the stroke puts the ring's outer edge on the clip circle. Example:
            // min 150 and ring width 8 give radius 146, so the stroke spans 142 to 150.
            canvas.drawCircle(((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f, min - (((float) colorBorderStrokeWidth) / 2.0f), pickedColorPaint);
            canvas.restore();
        }
    }
}
