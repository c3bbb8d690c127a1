/*
 * Shared, stateless pointer input handler. Each invocation awaits gestures with a new
 * LambdaDispatcher1(6) callback.
 */
package app.cache.pagestate;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.gesture.AnimationDelay;

import pointer.ContextHolder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** Pointer input handler that runs gesture detection with a shared callback. */
public final class PointerHandler implements PointerInputEventHandler {
    public static final PointerHandler INSTANCE = new PointerHandler();

    @Override
    public final Object invoke(ContextHolder contextHolder, Continuation continuation) {
        Object result = AnimationDelay.awaitGestures(contextHolder, null, new LambdaDispatcher1(6), continuation, 7);
        // The suspension marker is passed through so the coroutine can suspend; any completed
        // result is replaced by Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
