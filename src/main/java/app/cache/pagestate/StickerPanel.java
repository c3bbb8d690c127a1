/*
 * Wraps an editorCanvas call as a composable lambda. It forwards the twelve stored values with
 * changed flags built from 1, and the changed argument is only cast.
 */
package app.cache.pagestate;

import java.util.List;

import app.model.EditConfig;
import app.model.ImageTransform;

import runtime.Composer;
import runtime.ComposeNodeHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ui.Modifier2;

public final class StickerPanel implements Function2 {
    public final Modifier2 event;
    public final String extra;
    public final Function2 holder;
    public final long launcher;
    public final Function0 modifier;
    public final EditConfig name;
    public final Function1 onDrag;
    public final Function1 onDrop;
    public final Function1 onPick;
    public final Function1 onSelect;
    public final List tagName;
    public final ImageTransform version;

    public StickerPanel(Modifier2 modifier2, String str, long launcher, ImageTransform imageTransformState, Function1 function1, Function2 function2, Function0 function0, Function1 function12, Function1 function13, Function1 function14, List list, EditConfig headerConfig, int flags) {
        this.event = modifier2;
        this.extra = str;
        this.launcher = launcher;
        this.version = imageTransformState;
        this.onSelect = function1;
        this.holder = function2;
        this.modifier = function0;
        this.onPick = function12;
        this.onDrag = function13;
        this.onDrop = function14;
        this.tagName = list;
        this.name = headerConfig;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        // Argument order follows the constructor: modifier, string, long, transform, the first
        // Function1, Function2, Function0, the other three Function1 in order, then the list and
        // header config. Field names do not reflect these roles, so keep this mapping intact when
        // adding or reordering parameters.
        ItemEditorKt.editorCanvas(this.event, this.extra, this.launcher, this.version, this.onSelect, this.holder, this.modifier, this.onPick, this.onDrag, this.onDrop, this.tagName, this.name, (Composer) composer, ComposeNodeHelper.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
