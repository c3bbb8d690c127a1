package com.samsung.systemui.splugins.almenex;

import java.util.HashMap;

/**
 * Stand-in for SystemUI's static values shared with the plug-in: a map the plug-in's processes share,
 * and whether multi-window is on (-Dsysui.multiwindow.enabled=false turns it off).
 */
public class AlmeNexStaticValue {
    public static final HashMap<String, Object> sHashMap = new HashMap<>();

    public static boolean isMultiWindowEnabled() {
        return !"false".equals(System.getProperty("sysui.multiwindow.enabled"));
    }
}
