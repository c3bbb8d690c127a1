package com.samsung.systemui.splugins.almenex;

/** Stand-in for the proxy that SystemUI hands the plug-in: the multi-window calls the plug-in makes back. */
public interface PluginAlmeNexSystemProxy {
    void setDividerResizeMode(boolean enabled);

    void setLongLiveApp(String packageName);

    void toggleSplitScreen();

    void exitSplitScreen();
}
