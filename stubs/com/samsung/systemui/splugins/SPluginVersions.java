package com.samsung.systemui.splugins;

/**
 * Stand-in for SystemUI's plug-in version table, which the app reads by reflection from the SystemUI
 * package. A run chooses the host's version with -Dsplugin.version.almenex.
 */
public class SPluginVersions {
    public static int VERSION_ALMENEX = Integer.getInteger("splugin.version.almenex", 11000);
}
