/*
 * Calls CloseIconAnimator.SizedSpacer with the stored size and the composer from the first
 * argument, using updateChangedFlags(1) as its flags; the second argument is only unboxed.
 */
package app.rennetia;

import app.runtime.ComposeNodeHelper;
import app.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatRenderer implements Function2 {
    public final float size;

    public FloatRenderer(float size, int flags) {
        this.size = size;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int iT = ComposeNodeHelper.updateChangedFlags(1);
        CloseIconAnimator.SizedSpacer(this.size, composer, iT);
        return Unit.INSTANCE;
    }
}
