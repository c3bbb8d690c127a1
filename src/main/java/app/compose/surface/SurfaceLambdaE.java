/*
 * Replays an icon call. Kind 0 passes holder as a c2.IconVector to IconComposables.vectorIcon; any
 * other kind passes it as a b2.IconPainter to painterIcon. Text, modifier state, the long value
 * and count pass through unchanged, and index with bit 0 set becomes the flags.
 */
package app.compose.surface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import e1.Composer;
import e1.ComposeNodeHelper;
import q1.Modifier2;

public final class SurfaceLambdaE implements Function2 {

   public final int kind;
   public final Object holder;
   public final String text;
   public final Modifier2 state;
   public final long duration;
   public final int index;
   public final int count;

    /**
     * kind comes from the caller, so it must agree with holder's runtime type. A mismatch shows up
     * only at invoke, as a ClassCastException from the cast.
     */
    public SurfaceLambdaE(Object holder, String text, Modifier2 state, long duration, int index, int count, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.text = text;
        this.state = state;
        this.duration = duration;
        this.index = index;
        this.count = count;

    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        int kind = this.kind;
        if (kind == 0) {
            c2.IconVector iconVector = (c2.IconVector) this.holder;
            Composer composer = (Composer) composerObject;
            ((Integer) changedObject).getClass();
            int flags = ComposeNodeHelper.adjustChanged(this.index | 1);
            IconComposables.vectorIcon(iconVector, this.text, this.state, this.duration, composer, flags, this.count);
            return Unit.INSTANCE;
        }

       b2.IconPainter iconPainter = (b2.IconPainter) this.holder;
       Composer composer = (Composer) composerObject;
       ((Integer) changedObject).getClass();
       int flags = ComposeNodeHelper.adjustChanged(this.index | 1);
       IconComposables.painterIcon(iconPainter, this.text, this.state, this.duration, composer, flags, this.count);
       return Unit.INSTANCE;
    }
}
