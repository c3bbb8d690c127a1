package app.cache.pagestate;

import java.util.Comparator;

import app.model.StickerItem;

import kotlin.comparisons.ComparisonsKt;

/** Orders stickers by ascending date. */
public final class DateOrderComparator implements Comparator {
    /**
     * Both arguments must be StickerItem or the cast throws; compareValues puts a null date before
     * any non-null one.
     */
    @Override public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((StickerItem) a).date, ((StickerItem) b).date);
    }
}
