/*
 * Plugin contract that exposes the divider view and setters for custom density and the divider
 * background color.
 */
package com.samsung.systemui.splugins.almenex;

public interface PluginAlmeNexManager {
    PluginDividerView getDividerView();

    void setCustomDensityEnabled(boolean enabled);

    void setDividerBackgroundColor(int color);
}
