/*
 * Repeats a CloseIconAnimator.BorderedContent call with the modifier, style, two colors, border
 * width, corner radius and content captured at construction. The composer comes from the first
 * argument. The flags passed on are derived from the stored flags, not from the second argument.
 */
package app.rennetia;

import app.runtime.ComposeNodeHelper;
import app.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.composable.ComposableLambda;

import app.modifier.Modifier2;

import app.paint.MatrixStyle;

public final class ContentRenderer implements Function2 {
    public final Modifier2 modifier;
    public final MatrixStyle style;
    public final long colorValue;
    public final long contentColor;
    public final float borderWidth;
    public final float cornerRadius;
    public final ComposableLambda content;
    /**
     * These are the change flags stored at construction; invoke ORs in 1 before
     * updateChangedFlags, so a stored 6 becomes 7.
     */
    public final int flags;

    public ContentRenderer(Modifier2 modifier, MatrixStyle style, long colorValue, long contentColor, float borderWidth, float cornerRadius, ComposableLambda content, int flags) {
        this.modifier = modifier;
        this.style = style;
        this.colorValue = colorValue;
        this.contentColor = contentColor;
        this.borderWidth = borderWidth;
        this.cornerRadius = cornerRadius;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int iT = ComposeNodeHelper.updateChangedFlags(this.flags | 1);
        CloseIconAnimator.BorderedContent(this.modifier, this.style, this.colorValue, this.contentColor, this.borderWidth, this.cornerRadius, this.content, composer, iT);
        return Unit.INSTANCE;
    }
}
