/*
 * Builds a callback that first requests the dismiss animation and then hands a stored value to
 * action. This way the dismissal is started before the selection is delivered.
 */
package app.cache.pagestate;

import app.common.coroutine.CoroutineScope;
import app.model.StickerItem;
import app.util.Animatable2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Calls animateDismiss, then passes the stored value to action. */
public final class ForwardAction implements Function0 {
    public final Function1 action;
    public final Function0 holder;
    public final int kind;
    public final CoroutineScope onEnd;
    public final Animatable2 state;
    public final Object value;

    public ForwardAction(Function1 function1, Object value, CoroutineScope coroutineScope, Animatable2 animatable2, Function0 function0, int kind) {
        this.kind = kind;
        this.action = function1;
        this.value = value;
        this.onEnd = coroutineScope;
        this.state = animatable2;
        this.holder = function0;
    }

    @Override
    public final Object invoke() {
        // kind 0 expects value to be a GalleryState, and any other kind expects a StickerItem. A
        // mismatch throws ClassCastException only when invoke runs, after animateDismiss has
        // already been called.
        switch (this.kind) {
            case 0:
                StickerPickerKt.animateDismiss(this.onEnd, this.state, this.holder);
                this.action.invoke((GalleryState) this.value);
                return Unit.INSTANCE;
            default:
                StickerPickerKt.animateDismiss(this.onEnd, this.state, this.holder);
                this.action.invoke((StickerItem) this.value);
                return Unit.INSTANCE;
        }
    }
}
