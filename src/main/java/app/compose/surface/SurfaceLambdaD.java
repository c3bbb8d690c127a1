/*
 * Replays Animations.animatePair with nine values captured at construction and the composer passed
 * to invoke. It forwards two flag words: index with bit 0 set, and count as is, each through
 * ComposeNodeHelper.adjustChanged. invoke's Integer argument is only checked for null.
 */
package app.compose.surface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import e1.Composer;
import e1.ComposeNodeHelper;
import m0.ContentInsets;
import m1.ComposableLambda;
import q1.Modifier2;
import z2.TextStyle;

public final class SurfaceLambdaD implements Function2 {

    public final Modifier2 state;
    public final ComposableLambda content;
    public final TextStyle leadingStyle;
    public final TextStyle trailingStyle;
    public final ComposableLambda leading;
    public final ComposableLambda trailing;
    public final float width;
    public final ContentInsets colors;
    public final ScrollScope shape;
    public final int index;
    public final int count;

    /**
     * Fields are named by role rather than type: colors holds a ContentInsets and shape a
     * ScrollScope. They are passed as animatePair's insets and scroll scope.
     */
    public SurfaceLambdaD(Modifier2 state, ComposableLambda content, TextStyle leadingStyle, TextStyle trailingStyle, ComposableLambda leading, ComposableLambda trailing, float width, ContentInsets colors, ScrollScope shape, int index, int count) {
        this.state = state;
        this.content = content;
        this.leadingStyle = leadingStyle;
        this.trailingStyle = trailingStyle;
        this.leading = leading;
        this.trailing = trailing;
        this.width = width;
        this.colors = colors;
        this.shape = shape;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).getClass();
        Modifier2 modifier = this.state;
        ComposableLambda contentLambda = this.content;
        TextStyle leadingStyle = this.leadingStyle;
        TextStyle trailingStyle = this.trailingStyle;
        ComposableLambda leadingLambda = this.leading;
        ComposableLambda trailingLambda = this.trailing;
        float width = this.width;
        ContentInsets insets = this.colors;
        ScrollScope scrollScope = this.shape;
        // Only the first flag word gets bit 0. For example, index 4 yields adjustChanged(5), while
        // count 4 yields adjustChanged(4).
        int flags = ComposeNodeHelper.adjustChanged(this.index | 1);
        int count = this.count;
        Animations.animatePair(modifier, contentLambda, leadingStyle, trailingStyle, leadingLambda, trailingLambda, width, insets, scrollScope, composer, flags, ComposeNodeHelper.adjustChanged(count));
        return Unit.INSTANCE;
    }
}
