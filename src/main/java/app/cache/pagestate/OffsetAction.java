/*
 * Defers a dismissIfBelow call until invoked, holding the two float values, animatable, coroutine
 * scope and callback that the call needs.
 */
package app.cache.pagestate;

import app.common.coroutine.CoroutineScope;
import app.util.Animatable2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Calls dismissIfBelow with the stored values. */
public final class OffsetAction implements Function0 {
    public final Animatable2 holder;
    public final Function0 name;
    public final float onEnd;
    public final CoroutineScope state;
    public final float version;

    public OffsetAction(float onEnd, float version, Animatable2 animatable2, CoroutineScope coroutineScope, Function0 function0) {
        this.holder = animatable2;
        this.onEnd = onEnd;
        this.state = coroutineScope;
        this.name = function0;
        this.version = version;
    }

    @Override
    public final Object invoke() {
        // onEnd is passed as the first float and version as the second, matching the constructor's
        // order.
        StickerPickerKt.dismissIfBelow(this.onEnd, this.version, this.holder, this.state, this.name);
        return Unit.INSTANCE;
    }
}
