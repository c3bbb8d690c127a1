/*
 * Wraps a showStickerPicker call as a composable lambda. It passes the modifier, both Function1
 * callbacks, the list and the Function0 in that order, with changed flags built from 1.
 */
package app.cache.pagestate;

import java.util.List;

import runtime.Composer;
import runtime.ComposeNodeHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ui.Modifier2;

public final class ListContent implements Function2 {
    public final Modifier2 onSelect;
    public final List onToggle;
    public final Function1 tagName;
    public final Function0 tags;
    public final Function1 version;

    public ListContent(Modifier2 modifier2, Function1 function1, Function1 function12, List list, Function0 function0, int flags) {
        this.onSelect = modifier2;
        this.tagName = function1;
        this.version = function12;
        this.onToggle = list;
        this.tags = function0;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        // tagName holds the constructor's first Function1 and version its second, and they are
        // passed in that order.
        StickerPickerKt.showStickerPicker(this.onSelect, this.tagName, this.version, this.onToggle, this.tags, (Composer) composer, ComposeNodeHelper.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
