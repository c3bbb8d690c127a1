/*
 * Wraps a stickerItemView call as a composable lambda, passing launcher and the stored sticker
 * with changed flags built from 1. The changed argument is only cast.
 */
package app.cache.pagestate;

import app.model.StickerItem;

import runtime.Composer;
import runtime.ComposeNodeHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Display the sticker. */
public final class ItemLambda implements Function2 {
    public final boolean launcher;
    public final StickerItem name;

    public ItemLambda(boolean launcher, StickerItem stickerItem, int flags) {
        this.launcher = launcher;
        this.name = stickerItem;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        ItemEditorKt.stickerItemView(this.launcher, this.name, (Composer) composer, ComposeNodeHelper.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
