/*
 * Wraps an editableItemLayer call as a composable lambda. It forwards the modifier, offset, header
 * config, version, the Function2, three Function1 callbacks and the base config.
 */
package app.cache.pagestate;

import app.model.EditConfig;

import runtime.Composer;
import runtime.ComposeNodeHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ui.Modifier2;

public final class StickerContent implements Function2 {
    public final EditConfig category;
    public final Function1 event;
    public final EditConfig extra;
    public final Function2 holder;
    public final Function1 name;
    public final long offset;
    public final Modifier2 state;
    public final Function1 tagName;
    public final long version;

    public StickerContent(Modifier2 modifier2, long offset, EditConfig headerConfig, long version, Function2 function2, Function1 function1, Function1 function12, Function1 function13, EditConfig baseConfig, int flags) {
        this.state = modifier2;
        this.offset = offset;
        this.category = headerConfig;
        this.version = version;
        this.holder = function2;
        this.event = function1;
        this.name = function12;
        this.tagName = function13;
        this.extra = baseConfig;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        // The changed argument is only cast. The flags passed are always built from the fixed
        // value 805309441, not from anything the caller supplied.
        ItemEditorKt.editableItemLayer(this.state, this.offset, this.category, this.version, this.holder, this.event, this.name, this.tagName, this.extra, (Composer) composer, ComposeNodeHelper.updateChangedFlags(805309441));
        return Unit.INSTANCE;
    }
}
