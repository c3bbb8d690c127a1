/*
 * Wraps a textItemView call as a composable lambda, passing launcher, the text item, the long
 * value, the callback and the modifier through unchanged.
 */
package app.cache.pagestate;

import app.model.TextItem;

import runtime.Composer;
import runtime.ComposeNodeHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import ui.Modifier2;

public final class ContentSlot implements Function2 {
    public final TextItem kind;
    public final boolean launcher;
    public final Function0 modifier;
    public final long name;
    public final Modifier2 tagName;
    public final int version;

    public ContentSlot(boolean launcher, TextItem textItem, long name, Function0 function0, Modifier2 modifier2, int version) {
        this.launcher = launcher;
        this.kind = textItem;
        this.name = name;
        this.modifier = function0;
        this.tagName = modifier2;
        this.version = version;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        // The stored version is OR-ed with 1 before updateChangedFlags, so any bits set in version
        // reach textItemView. For example, version 6 gives 7, and version 0 gives 1.
        ItemEditorKt.textItemView(this.launcher, this.kind, this.name, this.modifier, this.tagName, (Composer) composer, ComposeNodeHelper.updateChangedFlags(this.version | 1));
        return Unit.INSTANCE;
    }
}
