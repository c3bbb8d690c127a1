/*
 * Two-argument Kotlin function whose mode selects one of two content bodies, each casting p1 to
 * e1.q_2 and p2 to an int of flags. When composer.K returns false, either body calls composer.N
 * and emits nothing else. Mode 0 passes the stored action and CloseIconAnimator.iconContent to
 * b1.q0_2.b. Any other mode builds an ActionButton around a remembered InvokeAction.
 */
package app.rennetia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.cache.pagestate.InvokeAction;

public final class ButtonContentCaller implements Function2 {
    public final Function0 action;
    public final int mode;

    public ButtonContentCaller(int mode, Function0 action) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0: {
                e1.q_2 composer = (e1.q_2) p1;
                int updatedFlags = (int) p2;
                // K receives bit 0 and whether bits 0–1 differ from 2: flags 2 gives K(0, false),
                // while flags 3 gives K(1, true).
                if (!composer.K(updatedFlags & 1, (updatedFlags & 3) != 2)) {
                    composer.N();
                } else {
                    m1.m lambda = CloseIconAnimator.iconContent;
                    b1.q0_2.b(this.action, null, false, null,
                            null, null, lambda, composer, 1572864, 62);
                }
                return Unit.INSTANCE;
            }
            default: {
                e1.q_2 composer = (e1.q_2) p1;
                int updatedFlags = (int) p2;
                if (!composer.K(updatedFlags & 1, (updatedFlags & 3) != 2)) {
                    composer.N();
                } else {
                    Function0 clickAction = this.action;
                    boolean isChanged = composer.g(clickAction);
                    // H's result is compared with the sentinel e1.l_2.a. When it matches, or g
                    // returned true, a fresh InvokeAction(0, clickAction) is built and handed to
                    // e0; otherwise the object from H is cast and passed on as is.
                    Object existingFunc = composer.H();
                    // Reuse the remembered wrapper unless the action changed
                    if (isChanged || existingFunc == e1.l_2.a) {
                        existingFunc = new InvokeAction(0, clickAction);
                        composer.e0(existingFunc);
                    }
                    Function0 finalFunc = (Function0) existingFunc;
                    CloseIconAnimator.ActionButton(0, composer, finalFunc, null);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
