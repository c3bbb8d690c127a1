/*
 * Replays Animations.animateTriple with the seven values captured at construction and the composer
 * given to invoke. The stored flags get bit 0 set and pass through
 * ComposeNodeHelper.adjustChanged, while invoke's Integer argument is only checked for null.
 */
package app.compose.surface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import e1.Composer;
import e1.ComposeNodeHelper;
import m0.ContentInsets;
import m1.ComposableLambda;
import q1.Modifier2;

public final class SurfaceLambdaB implements Function2 {

   public final ComposableLambda content;
   public final Modifier2 modifier;
   public final ComposableLambda leading;
   public final ComposableLambda trailing;
   public final float elevation;
   public final ContentInsets colors;
   public final ScrollScope shape;
   public final int flags;

   public SurfaceLambdaB(ComposableLambda content, Modifier2 modifier, ComposableLambda leading, ComposableLambda trailing, float elevation, ContentInsets colors, ScrollScope shape, int flags) {
      this.content = content;
      this.modifier = modifier;
      this.leading = leading;
      this.trailing = trailing;
      this.elevation = elevation;
      this.colors = colors;
      this.shape = shape;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerObject, Object changedObject) {
      Composer composer = (Composer) composerObject;
      ((Integer) changedObject).getClass();
      // The argument order must match animateTriple's parameters. Fields are named by role rather
      // than type, so colors holds a ContentInsets and shape a ScrollScope.
      Animations.animateTriple(this.content, this.modifier, this.leading, this.trailing, this.elevation, this.colors, this.shape, composer, ComposeNodeHelper.adjustChanged(this.flags | 1));
      return Unit.INSTANCE;
   }
}
