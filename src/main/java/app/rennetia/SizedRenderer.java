/*
 * Calls PickerComposables.ThicknessOption with the captured modifier, alpha, color, enabled switch
 * and click callback, taking the composer from the first argument. The flags come from changed
 * with bit 0 set, run through updateChangedFlags. defaultFlags is passed on unchanged as the last
 * argument.
 */
package app.rennetia;

import app.runtime.ComposeNodeHelper;
import app.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.modifier.Modifier2;

public final class SizedRenderer implements Function2 {
    public final Modifier2 modifier;
    public final float alpha;
    public final long color;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changed;
    /**
     * Unlike changed, this is forwarded exactly as stored, with no bit forced on.
     */
    public final int defaultFlags;

    public SizedRenderer(Modifier2 modifier, float alpha, long color, boolean enabled, Function0 onClick, int changed, int defaultFlags) {
        this.modifier = modifier;
        this.alpha = alpha;
        this.color = color;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int iT = ComposeNodeHelper.updateChangedFlags(this.changed | 1);
        PickerComposables.ThicknessOption(this.modifier, this.alpha, this.color, this.enabled, this.onClick, composer, iT, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
