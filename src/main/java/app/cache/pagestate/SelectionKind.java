/*
 * Builds a lookup table indexed by ItemKind ordinal once, when the class initializes.
 */
package app.cache.pagestate;

import app.model.ItemKind;
import app.model.ItemKindCompanion;

/** Ordinal lookup table for switching on ItemKind. */
public abstract class SelectionKind {
    public static final int[] $SwitchMap$app$model$ItemKind;

    static {
        // The table is sized to the number of ItemKind values. Ordinals 0, 1 and 2 map to 1, 2 and
        // 3, and any further slot stays 0.
        int[] map = new int[ItemKind.values().length];
        // Each entry sits in its own try, so a NoSuchFieldError from reading ItemKind.Companion
        // leaves only that slot at 0.
        try {
            ItemKindCompanion companion = ItemKind.Companion;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ItemKindCompanion companion = ItemKind.Companion;
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ItemKindCompanion companion = ItemKind.Companion;
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$ItemKind = map;
    }
}
