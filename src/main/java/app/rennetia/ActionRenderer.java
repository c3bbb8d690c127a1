/*
 * Adapts one of four button composables to a two-argument lambda. invoke takes the Composer from
 * its first argument and unboxes the second without using it. It then forwards the stored
 * modifier, label and click callback to the function that variant selects.
 */
package app.rennetia;

import app.runtime.ComposeNodeHelper;
import app.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.modifier.Modifier2;

public final class ActionRenderer implements Function2 {
    /**
     * Selects the target: 0, 1 and 2 call PickerComposables.ActionButton, CancelButton and
     * ConfirmButton; any other value calls CloseIconAnimator.TextActionButton.
     */
    public final int variant;
    public final Modifier2 modifier;
    public final String label;
    public final Function0 onClick;

    public ActionRenderer(Modifier2 modifier, String label, Function0 onClick, int changed, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.label = label;
        this.onClick = onClick;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch(i) {
            case 0:
                // Each branch derives its flags from the constant 1 through updateChangedFlags, so
                // the branches differ only in which function receives the same captured arguments.
                int iT = ComposeNodeHelper.updateChangedFlags(1);
                PickerComposables.ActionButton(this.modifier, this.label, this.onClick, composer, iT);
                return Unit.INSTANCE;
            case 1:
                int iT2 = ComposeNodeHelper.updateChangedFlags(1);
                PickerComposables.CancelButton(this.modifier, this.label, this.onClick, composer, iT2);
                return Unit.INSTANCE;
            case 2:
                int iT3 = ComposeNodeHelper.updateChangedFlags(1);
                PickerComposables.ConfirmButton(this.modifier, this.label, this.onClick, composer, iT3);
                return Unit.INSTANCE;
            // Every variant outside 0 to 2, including negative values, lands here.
            default:
                int iT4 = ComposeNodeHelper.updateChangedFlags(1);
                CloseIconAnimator.TextActionButton(this.modifier, this.label, this.onClick, composer, iT4);
                return Unit.INSTANCE;
        }
    }
}
