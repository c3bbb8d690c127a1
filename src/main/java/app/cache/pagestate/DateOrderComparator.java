package app.cache.pagestate;

import java.util.Comparator;

import app.model.StickerItem;

import kotlin.comparisons.ComparisonsKt;

/** Orders stickers by ascending id (the order their ids are reported in). */
public final class DateOrderComparator implements Comparator {
    /**
     * Both arguments must be StickerItem or the cast throws.
     */
    @Override public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((StickerItem) a).getId(), ((StickerItem) b).getId());
    }
}
