/*
 * Replays one of three composable calls chosen by kind, which each constructor fixes: 0 calls
 * MenuItemComponents.renderContainer, 1 calls ToggleComponents.toggle and 2 calls
 * EditorComposables.EditorContent. The constructors store their arguments in shared loosely typed
 * fields that invoke casts back. Every branch turns count, with bit 0 set, into the change flags
 * through ComposeNodeHelper.adjustChanged.
 */
package app.compose.surface;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.matrix.MenuItemStyle;
import app.overview.EditorComposables;
import cf.WidgetConfigs;
import e1.Composer;
import e1.ComposeNodeHelper;
import jf.ConfigFlow;
import k0.InteractionSource;
import m1.ComposableLambda;
import q1.Modifier2;

public final class SurfaceLambdaC implements Function2 {

   public final int kind;
   public final Object onClick;
   public final Object state;
   public final boolean enabled;
   public final Object interaction;
   public final Object shape;
   public final Object label;
   public final Function content;
   public final int count;

   /**
    * Kind 1 mapping: onClick holds the ToggleState, interaction the ToggleColors, label the
    * InteractionSource, content the first lambda and shape the trailing lambda.
    */
   public SurfaceLambdaC(ToggleState toggleState, Modifier2 state, boolean enabled, ToggleColors toggleColors, InteractionSource interactionSource, ComposableLambda content, ComposableLambda trailing, int count) {
      this.kind = 1;
      this.onClick = toggleState;
      this.state = state;
      this.enabled = enabled;
      this.interaction = toggleColors;
      this.label = interactionSource;
      this.content = content;
      this.shape = trailing;
      this.count = count;
   }
    /**
     * Kind 0 mapping: onClick is a real Function0, interaction the MenuItemStyle, shape the
     * TextInputSessionHost and label the InteractionSource.
     */
    public SurfaceLambdaC(Modifier2 state, Function0 onClick, boolean enabled, MenuItemStyle menuItemStyle, TextInputSessionHost textInputSessionHost, InteractionSource interactionSource, ComposableLambda content, int count) {
        this.kind = 0;
        this.state = state;
        this.onClick = onClick;
        this.enabled = enabled;
        this.interaction = menuItemStyle;
        this.shape = textInputSessionHost;
        this.label = interactionSource;
        this.content = content;
        this.count = count;
    }

   /**
    * Kind 2 mapping: state holds onSelect, interaction the ConfigFlow, shape the first
    * WidgetConfigs, label the second and content onChange. onClick and enabled keep their plain
    * meaning.
    */
   public SurfaceLambdaC(Function1 onSelect, ConfigFlow configFlow, WidgetConfigs widgetConfigs, WidgetConfigs otherConfigs, Function1 onChange, Function0 onClick, boolean enabled, int count) {
      this.kind = 2;
      this.state = onSelect;
      this.interaction = configFlow;
      this.shape = widgetConfigs;
      this.label = otherConfigs;
      this.content = onChange;
      this.onClick = onClick;
      this.enabled = enabled;
      this.count = count;
   }

   @Override
   public final Object invoke(Object composerObject, Object changedObject) {
      int kind = this.kind;
      if (kind == 0) {
          Modifier2 modifier = (Modifier2) this.state;
          Function0 onClick = (Function0) this.onClick;
          MenuItemStyle menuItemStyle = (MenuItemStyle) this.interaction;
          TextInputSessionHost textInputSessionHost = (TextInputSessionHost) this.shape;
          InteractionSource interactionSource = (InteractionSource) this.label;
          ComposableLambda composableLambda = (ComposableLambda) this.content;
          Composer composer = (Composer) composerObject;
          ((Integer) changedObject).getClass();
          int flags = ComposeNodeHelper.adjustChanged(this.count | 1);
          MenuItemComponents.renderContainer(modifier, onClick, this.enabled, menuItemStyle, textInputSessionHost, interactionSource, composableLambda, composer, flags);
          return Unit.INSTANCE;
      }
     if (kind == 1) {
         ToggleState toggleState = (ToggleState) this.onClick;
         Modifier2 modifier = (Modifier2) this.state;
         ToggleColors toggleColors = (ToggleColors) this.interaction;
         InteractionSource interactionSource = (InteractionSource) this.label;
         ComposableLambda contentLambda = (ComposableLambda) this.content;
         ComposableLambda trailingLambda = (ComposableLambda) this.shape;
         Composer composer = (Composer) composerObject;
         ((Integer) changedObject).getClass();
         int flags = ComposeNodeHelper.adjustChanged(this.count | 1);
         ToggleComponents.toggle(toggleState, modifier, this.enabled, toggleColors, interactionSource, contentLambda, trailingLambda, composer, flags);
         return Unit.INSTANCE;
     }
     // Reached for every kind other than 0 and 1. Only the third constructor produces such a kind,
     // namely 2.
     ConfigFlow configFlow = (ConfigFlow) this.interaction;
      Function1 onSelect = (Function1) this.state;
      WidgetConfigs otherConfigs = (WidgetConfigs) this.label;
      // Reading shape before label keeps the two WidgetConfigs in their constructor order when
      // they are passed to EditorContent.
      WidgetConfigs widgetConfigs = (WidgetConfigs) this.shape;
      Function1 onChange = (Function1) this.content;
      Function0 onClick = (Function0) this.onClick;
      Composer composer = (Composer) composerObject;
      ((Integer) changedObject).intValue();
      EditorComposables.EditorContent(onSelect, configFlow, widgetConfigs, otherConfigs, onChange, onClick, this.enabled, composer, ComposeNodeHelper.adjustChanged(this.count | 1));
      return Unit.INSTANCE;
   }
}
