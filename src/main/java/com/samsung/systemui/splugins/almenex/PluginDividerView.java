/*
 * Plugin contract for a divider that reports its current position and dock side and fills a given
 * Rect with the bounds for a position.
 */
package com.samsung.systemui.splugins.almenex;

import android.graphics.Rect;

public interface PluginDividerView {
    void calculateBoundsForPosition(int dividerPosition, int dockSide, Rect rect);

    int getCurrentPosition();

    int getDockSide();
}
