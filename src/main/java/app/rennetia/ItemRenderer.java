/*
 * Forwards a pager call to PickerContent.Pager with the modifier, MenuSizeState, enabled switch,
 * page-change callback and content captured at construction. The composer comes from the first
 * argument. The flags come from the stored changed value with bit 0 set, passed through
 * updateChangedFlags.
 */
package app.rennetia;

import app.runtime.ComposeNodeHelper;
import app.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.composable.ComposableLambda;

import app.modifier.Modifier2;

public final class ItemRenderer implements Function2 {
    public final Modifier2 modifier;
    public final MenuSizeState pagerState;
    public final boolean enabled;
    public final Function1 onPageChange;
    public final ComposableLambda content;
    /**
     * ORed with 1 before use, so a stored 0 yields 1 and a stored 1 stays 1.
     */
    public final int changed;

    public ItemRenderer(Modifier2 modifier, MenuSizeState pagerState, boolean enabled, Function1 onPageChange, ComposableLambda content, int changed) {
        this.modifier = modifier;
        this.pagerState = pagerState;
        this.enabled = enabled;
        this.onPageChange = onPageChange;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int iT = ComposeNodeHelper.updateChangedFlags(this.changed | 1);
        PickerContent.Pager(this.modifier, this.pagerState, this.enabled, this.onPageChange, this.content, composer, iT);
        return Unit.INSTANCE;
    }
}
