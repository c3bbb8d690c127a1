/*
 * Draws a TextView slanted by skewX degrees. setSkewX stores the angle and calls invalidate, so
 * onDraw applies it again, and the getter and setter pair fits the skewX Property made in the
 * static block.
 */
package com.samsung.android.kinetictypography.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.TextView;

import android.util.Property;

public class MySkewTextView extends TextView {
    public float skewX;

    static {
        // Made only for its check that the skewX getter and setter exist; the property is not kept.
        Property.of(MySkewTextView.class, Float.class, "skewX");
    }

    public MySkewTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public float getSkewX() {
        return this.skewX;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Zero draws normally. Otherwise the degrees become radians, used as the horizontal skew
        // factor, pivoting on the bottom edge. With skewX 10 (about 0.1745) and height 100, the
        // bottom row stays put and the top row shifts about 17.5 px left. setMatrix replaces the
        // canvas's whole matrix.
        if (this.skewX != 0.0f) {
            Matrix matrix = new Matrix();
            matrix.preTranslate(0.0f, (float) (-getHeight()));
            matrix.postSkew((float) ((this.skewX * 3.141592653589793d) / 180.0d), 0.0f);
            matrix.postTranslate(0.0f, (float) getHeight());
            canvas.setMatrix(matrix);
        }
        super.onDraw(canvas);
    }

    public void setSkewX(float skewX) {
        this.skewX = skewX;
        invalidate();
    }
}
