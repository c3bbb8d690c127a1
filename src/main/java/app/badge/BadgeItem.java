package app.badge;

/**
 * The count shown on one app's icon, kept by BadgeManager under "package:userId".
 */
public final class BadgeItem {
    public final int count;

    public BadgeItem(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "BadgeItem(count=" + count + ")";
    }
}
