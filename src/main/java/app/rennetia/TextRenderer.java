/*
 * Repeats a CloseIconAnimator.LabelButton call with the captured modifier, text, background and
 * content colors, text style and click callback, using the composer from the first argument. The
 * changed flags are ORed with 1 and run through updateChangedFlags. defaultFlags goes through
 * unchanged as the last argument.
 */
package app.rennetia;

import app.runtime.ComposeNodeHelper;
import app.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.modifier.Modifier2;

import app.text.TextStyle;

public final class TextRenderer implements Function2 {
    public final Modifier2 modifier;
    public final String text;
    public final long backgroundColor;
    public final long contentColor;
    public final TextStyle textStyle;
    public final Function0 onClick;
    /**
     * Bit 0 is forced on before use, so a stored 2 becomes 3.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public TextRenderer(Modifier2 modifier, String text, long backgroundColor, long contentColor, TextStyle textStyle, Function0 onClick, int changedFlags, int defaultFlags) {
        this.modifier = modifier;
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.contentColor = contentColor;
        this.textStyle = textStyle;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int iT = ComposeNodeHelper.updateChangedFlags(this.changedFlags | 1);
        CloseIconAnimator.LabelButton(this.modifier, this.text, this.backgroundColor, this.contentColor, this.textStyle, this.onClick, composer, iT, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
