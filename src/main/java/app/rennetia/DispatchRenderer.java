/*
 * Chooses between two composables by variant: 0 calls CloseIconAnimator.Placeholder and any other
 * value calls StickerPickerKt.showLoading. Each gets the stored modifier, the composer from the
 * first argument and flags from updateChangedFlags(1).
 */
package app.rennetia;

import app.runtime.ComposeNodeHelper;
import app.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.cache.pagestate.StickerPickerKt;

import app.modifier.Modifier2;

public final class DispatchRenderer implements Function2 {
    public final int variant;
    public final Modifier2 modifier;

    public DispatchRenderer(Modifier2 modifier, int changed, int variant) {
        this.variant = variant;
        this.modifier = modifier;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch(i) {
            case 0:
                int iT = ComposeNodeHelper.updateChangedFlags(1);
                CloseIconAnimator.Placeholder(this.modifier, composer, iT);
                return Unit.INSTANCE;
            // Every non-zero variant, negative ones included, takes this branch.
            default:
                int iT2 = ComposeNodeHelper.updateChangedFlags(1);
                StickerPickerKt.showLoading(this.modifier, composer, iT2);
                return Unit.INSTANCE;
        }
    }
}
