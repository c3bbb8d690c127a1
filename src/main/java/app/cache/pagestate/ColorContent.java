/*
 * Wraps a colorSwatch call as a composable lambda. invoke casts the composer, uses the changed
 * value only for its Integer cast, and passes version, tagName, height and onClick through with
 * changed flags built from 1.
 */
package app.cache.pagestate;

import runtime.Composer;
import runtime.ComposeNodeHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ColorContent implements Function2 {
    public final float height;
    public final Function0 onClick;
    public final float tagName;
    public final int version;

    public ColorContent(int version, float tagName, float height, Function0 function0, int flags) {
        this.version = version;
        this.tagName = tagName;
        this.height = height;
        this.onClick = function0;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        ItemEditorKt.colorSwatch(this.version, this.tagName, this.height, this.onClick, (Composer) composer, ComposeNodeHelper.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
