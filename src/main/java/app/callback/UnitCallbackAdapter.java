/*
 * Adapts a one-argument callback so that each call runs the owner's filterApps and returns
 * Unit.INSTANCE. Kind 0 casts the argument to a List and every other kind casts it to a String, so
 * an argument of the other type throws ClassCastException.
 */
package app.callback;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UnitCallbackAdapter implements Function1<Object, Object> {

    public final int kind;
    public final JalroNexViewModel owner;

    public UnitCallbackAdapter(JalroNexViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                List appList = (List) obj;
                this.owner.filterApps();
                return Unit.INSTANCE;

            default:
                String str = (String) obj;
                this.owner.filterApps();
                return Unit.INSTANCE;
        }
    }
}
