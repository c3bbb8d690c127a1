/*
 * Supplies an Android drag shadow whose size comes from a packed float pair and whose picture
 * comes from a caller-supplied callback. onProvideShadowMetrics turns the packed size into whole
 * pixels and centres the touch point. onDrawShadow wraps the system canvas in a CanvasScope and
 * points a fresh DrawScope's context at it, with this builder's density, left-to-right direction
 * and size. It then runs the callback and writes back the context fields it replaced.
 */
package app.drag;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import drawscope.DrawContext;
import drawscope.DrawScope;

import app.matrix.CanvasHolder;
import app.matrix.CanvasScope;
import app.matrix.DrawState;

import kotlin.jvm.functions.Function1;

import unit.Density;
import unit.LayoutDirection;
import unit.UnitDensity;

public final class CanvasDragShadowBuilder extends View.DragShadowBuilder {
    public final UnitDensity density;
    public final long size;
    public final Function1 drawCallback;

    public CanvasDragShadowBuilder(UnitDensity density, long size, Function1 drawCallback) {
        this.density = density;
        this.size = size;
        this.drawCallback = drawCallback;
    }

    @Override
    public final void onProvideShadowMetrics(Point shadowSizeOut, Point shadowTouchPointOut) {
        long size = this.size;
        // size keeps the width as float bits in its high 32 bits and the height in its low 32
        // bits.
        float width = Float.intBitsToFloat((int)(size >> 32));
        UnitDensity density = this.density;
        shadowSizeOut.set(
            density.roundToPx(width / density.getDensity()),
            density.roundToPx(Float.intBitsToFloat((int)(size & 0xffffffffL)) / density.getDensity())
        );
        // The touch point is the centre by integer division, so a 101 by 50 shadow is touched at
        // 50, 25.
        shadowTouchPointOut.set(shadowSizeOut.x / 2, shadowSizeOut.y / 2);
    }

    @Override
    public final void onDrawShadow(Canvas canvas) {
        DrawScope drawScope = new DrawScope();
        LayoutDirection layoutDirection = LayoutDirection.Ltr;

        Canvas emptyCanvas = CanvasHolder.canvas;
        CanvasScope canvasScope = new CanvasScope();
        canvasScope.canvas = canvas;
        DrawContext context = drawScope.context;
        // keep the previous draw parameters so they can be put back afterwards
        Density previousDensity = context.density;
        LayoutDirection previousDirection = context.layoutDirection;
        DrawState previousCanvas = context.canvas;
        long previousSize = context.size;
        context.density = this.density;
        context.layoutDirection = layoutDirection;
        context.canvas = canvasScope;
        context.size = this.size;
        // save and restore bracket the callback, so clip or transform changes it makes do not
        // outlive it.
        canvasScope.save();
        this.drawCallback.invoke(drawScope);
        canvasScope.restore();

        context.density = previousDensity;
        context.layoutDirection = previousDirection;
        context.canvas = previousCanvas;
        context.size = previousSize;
    }
}
