package app.badge;

import java.util.HashMap;

/**
 * The process's badge counts, keyed "package:userId"; NotificationListener fills them and the
 * apps widget reads them.
 */
public final class BadgeManager {
    public static BadgeManager instance;

    public final HashMap<String, BadgeItem> badgeItems = new HashMap<>();

    public static synchronized BadgeManager getInstance() {
        if (instance == null) {
            instance = new BadgeManager();
        }
        return instance;
    }
}
