/*
 * Calls CloseIconAnimator.SelectionGrid with the modifier, selection callback, selected index,
 * item count, column count and spacing captured at construction, using the composer from the first
 * argument.
 */
package app.rennetia;

import app.runtime.ComposeNodeHelper;
import app.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.modifier.Modifier2;

public final class ListRenderer implements Function2 {
    public final Modifier2 modifier;
    public final Function1 onSelect;
    public final int selected;
    public final int count;
    public final int columns;
    public final float spacing;

    public ListRenderer(Modifier2 modifier, Function1 onSelect, int selected, int count, int columns, float spacing, int changed) {
        this.modifier = modifier;
        this.onSelect = onSelect;
        this.selected = selected;
        this.count = count;
        this.columns = columns;
        this.spacing = spacing;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flags come from the fixed constant 200065 rather than from any stored field, so they
        // are the same on every call.
        int iT = ComposeNodeHelper.updateChangedFlags(200065);
        CloseIconAnimator.SelectionGrid(this.modifier, this.onSelect, this.selected, this.count, this.columns, this.spacing, composer, iT);
        return Unit.INSTANCE;
    }
}
