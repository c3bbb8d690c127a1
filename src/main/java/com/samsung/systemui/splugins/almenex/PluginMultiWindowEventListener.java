/*
 * Callback contract for multi-window events, namely focus stack changes, multi-window enablement,
 * and snap window visibility with a reason string.
 */
package com.samsung.systemui.splugins.almenex;

public interface PluginMultiWindowEventListener {
    void onFocusStackChanged(Object info);

    void onMultiWindowEnableChanged(boolean enabled);

    void onSnapWindowVisibilityChanged(boolean visible, String reason);
}
