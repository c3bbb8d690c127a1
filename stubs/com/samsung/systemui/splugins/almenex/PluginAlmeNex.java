package com.samsung.systemui.splugins.almenex;

import android.content.Context;

/** Stand-in for SystemUI's multi-window plug-in interface: the calls SystemUI makes on the plug-in. */
public interface PluginAlmeNex {
    int getVersion();

    void onCreate(Context sysuiContext, Context pluginContext);

    void onDestroy();

    void init(PluginAlmeNexSystemProxy proxy);

    boolean onLongPressRecents();
}
