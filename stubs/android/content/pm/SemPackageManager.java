package android.content.pm;

import android.graphics.drawable.Drawable;

/**
 * Stands for the framework's Samsung-only PackageManager member semGetDrawableForIconTray (an app
 * icon redrawn in the launcher's icon-tray shape). Stock PackageManager has no tray shapes: the
 * stand-in hands back the icon it is given.
 */
public final class SemPackageManager {
    private SemPackageManager() {}

    public static Drawable semGetDrawableForIconTray(PackageManager packageManager, Drawable icon, int mode) {
        return icon;
    }
}
