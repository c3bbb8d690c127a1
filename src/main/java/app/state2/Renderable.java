/*
 * Contract for an item that draws onto a Canvas and reports its size, duration and readiness.
 */
package app.state2;

import android.graphics.Canvas;

public interface Renderable {
    void draw(Canvas canvas);

    long getDuration();

    int getHeight();

    int getWidth();

    boolean isReady();
}
