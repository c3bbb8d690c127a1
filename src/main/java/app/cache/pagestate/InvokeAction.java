/*
 * Adapts a stored no-argument function into a Function0 that calls it, discards its result and
 * returns Unit.
 */
package app.cache.pagestate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeAction implements Function0 {
    public final Function0 action;
    public final int id;

    public InvokeAction(int id, Function0 function0) {
        this.id = id;
        this.action = function0;
    }

    @Override
    public final Object invoke() {
        // All four branches call action identically, so id never affects behavior.
        switch (this.id) {
            case 0:
                this.action.invoke();
                return Unit.INSTANCE;
            case 1:
                this.action.invoke();
                return Unit.INSTANCE;
            case 2:
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
