/*
 * Packages a dismiss animation request as a no-argument callback. invoke runs animateDismiss with
 * the stored coroutine scope, animatable and onDismiss callback, then returns Unit.
 */
package app.cache.pagestate;

import app.common.coroutine.CoroutineScope;
import app.util.Animatable2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Calls animateDismiss with the stored scope, animatable and callback. */
public final class DismissAction implements Function0 {
    public final Animatable2 holder;
    public final int id;
    public final Function0 onDismiss;
    public final CoroutineScope state;

    public DismissAction(CoroutineScope coroutineScope, Animatable2 animatable2, Function0 function0, int id) {
        this.id = id;
        this.state = coroutineScope;
        this.holder = animatable2;
        this.onDismiss = function0;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call, so id never changes the outcome and any value is
        // accepted.
        switch (this.id) {
            case 0:
                StickerPickerKt.animateDismiss(this.state, this.holder, this.onDismiss);
                return Unit.INSTANCE;
            default:
                StickerPickerKt.animateDismiss(this.state, this.holder, this.onDismiss);
                return Unit.INSTANCE;
        }
    }
}
