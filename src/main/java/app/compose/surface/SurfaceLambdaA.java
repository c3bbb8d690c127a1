/*
 * Replays one of two composable calls using arguments captured at construction. Kind 0, set by the
 * first constructor, calls MenuItemComponents.renderToggle; kind 1 calls
 * SelectorScreens.WidgetSection. Both constructors write into the same loosely typed fields, and
 * invoke casts each field back to the type its constructor accepted, so what a field holds depends
 * on kind.
 */
package app.compose.surface;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.matrix.MenuItemStyle;
import app.prilevia.SelectorScreens;
import cf.WidgetConfigs;
import e1.Composer;
import e1.ComposeNodeHelper;
import k0.InteractionSource;
import m1.ComposableLambda;
import q1.Modifier2;

public final class SurfaceLambdaA implements Function2 {

   public final int kind;
   public final Function0 onAction;
   public final Modifier2 state;
   public final boolean enabled;
   public final Object content;
   public final Object label;
   public final Object colors;
   public final Function actionHandler;
   public final int index;
   public final int count;

   /**
    * Kind 0 layout: content holds a TextInputSessionHost, label an InteractionSource and colors a
    * MenuItemStyle. index becomes the change flags, and count is passed to renderToggle unchanged
    * as its last argument.
    */
   public SurfaceLambdaA(Function0 onAction, Modifier2 state, boolean enabled, TextInputSessionHost content, InteractionSource label, MenuItemStyle colors, ComposableLambda actionHandler, int index, int count) {
      this.kind = 0;
      this.onAction = onAction;
      this.state = state;
      this.enabled = enabled;
      this.content = content;
      this.label = label;
      this.colors = colors;
      this.actionHandler = actionHandler;
      this.index = index;
      this.count = count;
   }

    /**
     * Kind 1 layout: content is a Function1, label a String, colors a WidgetConfigs and
     * actionHandler a Function1. Here count becomes the change flags, and index is an ordinary
     * argument of WidgetSection.
     */
    public SurfaceLambdaA(Modifier2 state, Function1 content, String label, boolean enabled, int index, WidgetConfigs colors, Function0 onAction, Function1 actionHandler, int count) {
       this.kind = 1;
       this.state = state;
       this.content = content;
       this.label = label;
       this.enabled = enabled;
       this.index = index;
       this.colors = colors;
       this.onAction = onAction;
       this.actionHandler = actionHandler;
       this.count = count;
    }

   @Override
   public final Object invoke(Object composerObject, Object changedObject) {
      int kind = this.kind;
       if (kind == 0) {
           TextInputSessionHost textInputSessionHost = (TextInputSessionHost) this.content;
           InteractionSource interactionSource = (InteractionSource) this.label;
           MenuItemStyle menuItemStyle = (MenuItemStyle) this.colors;
           ComposableLambda composableLambda = (ComposableLambda) this.actionHandler;
           Composer composer = (Composer) composerObject;
           ((Integer) changedObject).getClass();
           // OR-ing 1 sets bit 0 before adjustChanged; for example, a stored 6 becomes 7.
           int flags = ComposeNodeHelper.adjustChanged(this.index | 1);
           MenuItemComponents.renderToggle(this.onAction, this.state, this.enabled, textInputSessionHost, interactionSource, menuItemStyle, composableLambda, composer, flags, this.count);
           return Unit.INSTANCE;
       }
       Function1 onChange = (Function1) this.content;
       String text = (String) this.label;
       WidgetConfigs widgetConfigs = (WidgetConfigs) this.colors;
       Function0 onAction = this.onAction;
       Function1 handler = (Function1) this.actionHandler;
       Composer composer = (Composer) composerObject;
       ((Integer) changedObject).getClass();
       int flags = ComposeNodeHelper.adjustChanged(this.count | 1);
       SelectorScreens.WidgetSection(this.state, onChange, text, this.enabled, this.index, widgetConfigs, onAction, handler, composer, flags);
       return Unit.INSTANCE;
   }
}
