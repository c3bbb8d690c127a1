/*
 * A Drawable whose behavior depends on the int it is given. 0 delegates drawing to a Renderable,
 * and any other value draws the backgrounds of an ActionBarContainer. For the container, flag o
 * means only n is drawn; otherwise l is drawn, with m on top when p is set. getOutline uses the
 * same n or l choice only for target 1 and falls back to the default outline otherwise. getOpacity
 * returns 0 for every target, and setAlpha and setColorFilter pass nothing on.
 */
package app.state2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public final class WrapperDrawable extends Drawable {
    /**
     * Holds a Renderable when target is 0 and an ActionBarContainer otherwise; each method casts
     * it according to target.
     */
    public final Object mode;
    public final int target;

    public WrapperDrawable(Object obj, int i) {
        this.target = i;
        this.mode = obj;
    }

    private final void setAlphaImage(int i) {
    }

    private final void setAlphaContainer(int i) {
    }

    private final void setColorFilterImage(ColorFilter filter) {
    }

    private final void setColorFilterContainer(ColorFilter filter) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        switch (target) {
            case 0:
                ((Renderable) mode).draw(canvas);
                return;
            default:
                ActionBarContainer actionBarContainer = (ActionBarContainer) mode;
                // When o is set, only n is drawn, and nothing is drawn if n is null; l and m are
                // skipped.
                if (actionBarContainer.o) {
                    Drawable drawable = actionBarContainer.n;
                    if (drawable != null) {
                        drawable.draw(canvas);
                        return;
                    }
                    return;
                }
                Drawable drawable2 = actionBarContainer.l;
                if (drawable2 != null) {
                    drawable2.draw(canvas);
                }
                Drawable drawable3 = actionBarContainer.m;
                // m is drawn after l, so it lands on top, and only when p is set.
                if (drawable3 != null && actionBarContainer.p) {
                    drawable3.draw(canvas);
                    return;
                }
                return;
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        switch (target) {
            case 0:
                return 0;
            default:
                return 0;
        }
    }

    @Override // android.graphics.drawable.Drawable
    public void getOutline(Outline outline) {
        switch (target) {
            // Only target 1 reads the container here; other targets, including 0, use the base
            // outline.
            case 1:
                ActionBarContainer actionBarContainer = (ActionBarContainer) mode;
                // When o is set, the outline is taken from n, but only if n is non-null.
                if (actionBarContainer.o) {
                    if (actionBarContainer.n != null) {
                        actionBarContainer.n.getOutline(outline);
                        return;
                    }
                    return;
                }
                // Without o, the outline comes from l alone; m is not consulted.
                Drawable drawable = actionBarContainer.l;
                if (drawable != null) {
                    drawable.getOutline(outline);
                    return;
                }
                return;
            default:
                super.getOutline(outline);
                return;
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
        // No alpha value is stored or passed on for any target.
        int i2 = target;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        // No color filter is stored or passed on for any target.
        int i = target;
    }
}
