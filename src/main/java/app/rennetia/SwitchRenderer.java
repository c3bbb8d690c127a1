/*
 * Calls one of two icon-button functions on CloseIconAnimator: variant 0 calls PrimaryIconButton
 * and any other variant calls SecondaryIconButton. Each call gets the stored modifier and content,
 * the composer from the first argument, and flags from changed with bit 0 set. defaultFlags is
 * passed through unchanged.
 */
package app.rennetia;

import app.runtime.ComposeNodeHelper;
import app.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.modifier.Modifier2;

public final class SwitchRenderer implements Function2 {
    public final int variant;
    public final Modifier2 modifier;
    public final Function0 content;
    public final int changed;
    public final int defaultFlags;

    public SwitchRenderer(Modifier2 modifier, Function0 content, int changed, int defaultFlags, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch(i) {
            case 0:
                int iT = ComposeNodeHelper.updateChangedFlags(this.changed | 1);
                CloseIconAnimator.PrimaryIconButton(this.modifier, this.content, composer, iT, this.defaultFlags);
                return Unit.INSTANCE;
            // Every non-zero variant, negative ones included, uses the secondary button.
            default:
                int iT2 = ComposeNodeHelper.updateChangedFlags(this.changed | 1);
                CloseIconAnimator.SecondaryIconButton(this.modifier, this.content, composer, iT2, this.defaultFlags);
                return Unit.INSTANCE;
        }
    }
}
