/*
 * Calls PickerContent.PickerItem with the content lambda, an integer, three floats and a modifier,
 * all captured at construction. The composer is the first argument, and the flags come from
 * updateChangedFlags(7).
 */
package app.rennetia;

import app.runtime.ComposeNodeHelper;
import app.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.composable.ComposableLambda;

import app.modifier.Modifier2;

public final class PaddingRenderer implements Function2 {
    public final ComposableLambda content;
    /**
     * Passed through to PickerItem as is; invoke does not branch on it.
     */
    public final int variant;
    public final float top;
    public final float bottom;
    public final float start;
    public final Modifier2 modifier;

    public PaddingRenderer(ComposableLambda content, int variant, float top, float bottom, float start, Modifier2 modifier, int changed) {
        this.content = content;
        this.variant = variant;
        this.top = top;
        this.bottom = bottom;
        this.start = start;
        this.modifier = modifier;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int iT = ComposeNodeHelper.updateChangedFlags(7);
        PickerContent.PickerItem(this.content, this.variant, this.top, this.bottom, this.start, this.modifier, composer, iT);
        return Unit.INSTANCE;
    }
}
