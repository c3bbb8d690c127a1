/*
 * Wraps one of two actions as a no-argument Kotlin function, with the constructor fixing the mode.
 * Mode 0 calls a(0) on an e2.a_2, then passes the callback the negation of flag. Mode 1 passes
 * ResultDone to the callback when flag is true, and runs the wrapped Function0 when it is false.
 */
package app.rennetia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.overview.ResultDone;

public final class ActionInvoker implements Function0 {
    /**
     * Typed as Object because it holds an e2.a_2 in mode 0 and a Function0 in mode 1, and invoke
     * casts it back by mode.
     */
    public final Object action;
    public final boolean flag;
    public final Function1 callback;
    public final int mode;

    public ActionInvoker(e2.a_2 action, Function1 callback, boolean flag) {
        this.mode = 0;
        this.action = action;
        this.callback = callback;
        this.flag = flag;
    }

    public ActionInvoker(boolean flag, Function1 callback, Function0 action) {
        this.mode = 1;
        this.flag = flag;
        this.callback = callback;
        this.action = action;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0:
                e2.a_2 controller = (e2.a_2) this.action;
                controller.a(0);

                // Built with flag true, the callback receives FALSE.
                Boolean inverted = !this.flag;
                this.callback.invoke(inverted);
                return Unit.INSTANCE;
            default:
                Function0 handler = (Function0) this.action;

                if (this.flag) {
                    ResultDone result = ResultDone.INSTANCE;
                    this.callback.invoke(result);
                } else {
                    handler.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
