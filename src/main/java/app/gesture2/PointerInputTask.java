/*
 * Runs one of two pointer-input gesture handlers, chosen by the constructor used. The guideline
 * constructor sets kind 0 and passes a guideline animator to a gesture detector. The scope
 * constructor sets kind 1 and runs a pointer gesture task inside a coroutine scope. Both
 * constructors store their arguments in the shared primary, secondary and block fields, and invoke
 * casts them back to the expected types, so kind and field contents must stay matched.
 */
package app.gesture2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.rennetia.CallbackThunk;
import app.rennetia.StateToggler;
import app.gesture.AnimationDelay;
import app.gesture.DelaySpec;
import app.gesture.GestureDetector;
import app.gesture.LayoutState;
import app.gesture.StateCallback;

import coroutines.CoroutineScope;
import app.common.coroutine.CoroutineScopes;

import input.ContextHolder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import state.MutableState;
import state.PointerGestureTask;

import tasks.ScopedStateUpdate;

public final class PointerInputTask implements PointerInputEventHandler {
    // Selects which of the two handlers this instance runs
    public final int kind;
    public final Object primary;
    public final MutableState block;
    public final Object secondary;

    /**
     * Kind 1: primary holds the coroutine scope and secondary the second state, and both are read
     * back in the default branch.
     */
    public PointerInputTask(CoroutineScope scope, MutableState block, MutableState secondary) {
        this.kind = 1;
        this.primary = scope;
        this.block = block;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke(ContextHolder contextHolder, Continuation continuation) {
        // Any kind other than 0 falls to the default branch, which casts primary to a
        // CoroutineScope and secondary to a MutableState.
        switch (this.kind) {
            case 0: {
                Object itemState = this.primary;
                Object snapper = this.secondary;
                MutableState mutableState = this.block;
                // The frame updater, callback thunk and toggler are all built on the same block
                // state.
                GuidelineFrameUpdater guidelineFrameUpdater = new GuidelineFrameUpdater((GuidelineItemState) itemState, (GuidelineSnapper) snapper, mutableState);
                CallbackThunk callbackThunk = new CallbackThunk((GuidelineItemState) itemState, (GuidelineSnapper) snapper, mutableState, 1);
                StateToggler stateToggler = new StateToggler(mutableState, 4);
                Object result = GestureDetector.detect(contextHolder, new GuidelineAnimator(stateToggler, guidelineFrameUpdater, callbackThunk, null), continuation);
                // A suspension marker is returned as is so the caller can suspend, and any
                // completed result is reported as Unit.
                if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    result = Unit.INSTANCE;
                }
                return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
            }
            default: {
                Object scope = this.primary;
                Object otherState = this.secondary;
                MutableState mutableState2 = this.block;
                ScopedStateUpdate scopedStateUpdate = new ScopedStateUpdate((CoroutineScope) scope, mutableState2, null);
                StateCallback stateCallback = new StateCallback((MutableState) otherState, 3);
                DelaySpec delaySpec = AnimationDelay.DEFAULT;
                LayoutState tapToAnimationDelay = new LayoutState(contextHolder);
                Object result = CoroutineScopes.withScope(new PointerGestureTask(contextHolder, scopedStateUpdate, stateCallback, tapToAnimationDelay, null), continuation);
                if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    result = Unit.INSTANCE;
                }
                return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
            }
        }
    }

    /**
     * Kind 0: primary must be a GuidelineItemState and secondary a GuidelineSnapper, or the casts
     * in invoke throw ClassCastException.
     */
    public PointerInputTask(GuidelineItemState itemState, GuidelineSnapper snapper, MutableState block) {
        this.kind = 0;
        this.primary = itemState;
        this.secondary = snapper;
        this.block = block;
    }
}
