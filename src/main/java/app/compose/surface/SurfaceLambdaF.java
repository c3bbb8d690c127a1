/*
 * Replays Animations.animateQuad with fourteen values captured at construction, including four
 * long values and an elevation, plus the composer given to invoke. The invoke's Integer argument
 * is only checked for null.
 */
package app.compose.surface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import e1.Composer;
import e1.ComposeNodeHelper;
import m0.InsetsPadding;
import m1.ComposableLambda;
import q1.Modifier2;
import z2.TextStyle;

public final class SurfaceLambdaF implements Function2 {

    public final Modifier2 state;
    public final SurfaceShape shape;
    public final long containerColor;
    public final long contentColor;
    public final long borderColor;
    public final long disabledColor;
    public final ComposableLambda content;
    public final TextStyle leading;
    public final TextStyle trailing;
    public final Function0 onClick;
    public final InsetsPadding interaction;
    public final ComposableLambda background;
    public final ComposableLambda foreground;
    public final float elevation;

    /**
     * The trailing flags argument is not stored. invoke always passes adjustChanged(1) instead,
     * whatever value was given here.
     */
    public SurfaceLambdaF(Modifier2 state, SurfaceShape shape, long containerColor, long contentColor, long borderColor, long disabledColor, ComposableLambda content, TextStyle leading, TextStyle trailing, Function0 onClick, InsetsPadding interaction, ComposableLambda background, ComposableLambda foreground, float elevation, int flags) {
        this.state = state;
        this.shape = shape;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.borderColor = borderColor;
        this.disabledColor = disabledColor;
        this.content = content;
        this.leading = leading;
        this.trailing = trailing;
        this.onClick = onClick;
        this.interaction = interaction;
        this.background = background;
        this.foreground = foreground;
        this.elevation = elevation;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).getClass();
        // With bit 0 as the only set bit, every argument group in the flags handed to
        // adjustChanged is zero.
        int flags = ComposeNodeHelper.adjustChanged(1);
        Animations.animateQuad(this.state, this.shape, this.containerColor, this.contentColor, this.borderColor, this.disabledColor, this.content, this.leading, this.trailing, this.onClick, this.interaction, this.background, this.foreground, this.elevation, composer, flags);
        return Unit.INSTANCE;
    }
}
