/*
 * Detects gestures for a sticker. Each invocation builds new OffsetAction and FloatingButtonLambda
 * callbacks from the stored animatable, floats, scope, callback and density, so no callback
 * instance is shared between runs.
 */
package app.cache.pagestate;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.common.coroutine.CoroutineScope;
import app.gesture.GestureDetector;
import app.util.Animatable2;

import floatingpanel.FloatingButtonLambda;

import pointer.ContextHolder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;

import units.Density;

/** Pointer input handler running gesture detection with OffsetAction and FloatingButtonLambda callbacks. */
public final class StickerGestureHandler implements PointerInputEventHandler {
    public final Animatable2 holder;
    public final Density name;
    public final float onEnd;
    public final Function0 state;
    public final CoroutineScope tagName;
    public final float version;

    public StickerGestureHandler(Animatable2 animatable2, float onEnd, CoroutineScope coroutineScope, Function0 function0, float version, Density density) {
        this.holder = animatable2;
        this.onEnd = onEnd;
        this.tagName = coroutineScope;
        this.state = function0;
        this.version = version;
        this.name = density;
    }

    @Override
    public final Object invoke(ContextHolder contextHolder, Continuation continuation) {
        // onEnd and version go to OffsetAction in that order. FloatingButtonLambda receives
        // density, animatable, version and scope. The fixed 5 after the continuation is forwarded
        // as is.
        Object result = GestureDetector.detectGestures(contextHolder, null, new OffsetAction(this.onEnd, this.version, this.holder, this.tagName, this.state), new FloatingButtonLambda(this.name, this.holder, this.version, this.tagName), continuation, 5);
        // The suspension marker is returned unchanged so the coroutine can suspend; any finished
        // result becomes Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
