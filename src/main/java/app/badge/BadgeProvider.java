package app.badge;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

/**
 * The launcher's badge provider as the apps widget reads it: one row per package and class with
 * its count, and the user's switch for app icon badges.
 */
public final class BadgeProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.sec.badge/apps");

    // Read by index: package, class, count.
    public static final String[] PROJECTION = {"package", "class", "badgecount"};

    private BadgeProvider() {
    }

    /**
     * Badges follow the system's notification badging switch, which is on unless turned off.
     */
    public static boolean isBadgeEnabled(Context context) {
        return context != null
                && Settings.Secure.getInt(context.getContentResolver(), "notification_badging", 1) == 1;
    }
}
