/*
 * Flow collector that checks the animatable's current value on every Boolean emission. It requests
 * dismissIfBelow only when that value lies inside the open range.
 */
package app.cache.pagestate;

import app.common.coroutine.CoroutineScope;
import app.util.Animatable2;

import flow.FlowCollector2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

/** On each emission, calls dismissIfBelow while the animatable's value lies strictly between 0 and max. */
public final class RangeWatcher implements FlowCollector2 {

    public final Function0 holder;

    public final float max;

    public final CoroutineScope name;

    public final Animatable2 state;

    public final float version;

    public RangeWatcher(float max, float version, Animatable2 animatable2, CoroutineScope coroutineScope, Function0 function0) {
        this.state = animatable2;
        this.max = max;
        this.version = version;
        this.name = coroutineScope;
        this.holder = function0;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        ((Boolean) value).booleanValue();
        Animatable2 animatable2 = this.state;
        // Both bounds are exclusive. With max 100, a value of 0 or 100 does nothing, while 50
        // triggers the call. The emitted Boolean is only unboxed, so true and false behave alike.
        if (((Number) animatable2.getValue()).floatValue() > 0.0f && ((Number) animatable2.getValue()).floatValue() < this.max) {
            // Here version is the first float argument and max the second.
            StickerPickerKt.dismissIfBelow(this.version, this.max, this.state, this.name, this.holder);
        }
        return Unit.INSTANCE;
    }
}
