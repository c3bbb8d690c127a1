/*
 * Builds a slotted surface through two composable functions. SurfaceContent fills in omitted
 * arguments, remembers an InsetsState for the insets plus a callback bound to it, and renders
 * SurfaceContainer with a modifier carrying that callback and a SurfaceBodyLambda body.
 * SurfaceOverlay wraps each slot in a remembered ComposableLambda, keeps one EditorViewModel, and
 * passes an OverlayLayoutLambda to LayoutComposables.layout. Both skip work when their change
 * flags allow it, and both leave a restart object on the scope that endRestartGroup returns.
 */
package app.compose.surface;

import java.util.WeakHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.allapps.viewdata.SwitchLambda;
import app.gesture.GestureLambda;
import app.almenex.coroutine.ModifierInspector;
import e1.Composer;
import e1.ComposerConstants;
import e1.EmptyMarker;
import e1.FontResolver;
import rennetia.ui.InsetsState;
import m0.ContentInsets;
import m0.InsetsHolder;
import m0.InsetsLocals;
import m0.InsetsProvider;
import m0.InsetsSource;
import m0.UnionInsets;
import m1.ComposableLambda;
import m1.ComposableLambdas;
import m2.LayoutComposables;
import n2.LocalKey;
import q1.Modifier2;
import q1.ModifierCompanion;
import q1.ModifierMaterializer;

public abstract class SurfaceKt {
   public static final float CornerRadius = 16;

   /**
    * Each argument has a three-bit group in changed, starting at bit 1: modifier 1-3, header 4-6,
    * footer 7-9, overlay 10-12, and so on. When an argument is compared, its group gets the middle
    * bit if it changed and the low bit if not. An omitted argument gets both bits. defaults has
    * one bit per omitted argument: 1 for modifier, 4 for footer, 8 for overlay.
    */
   public static final void SurfaceContent(Modifier2 modifier, ComposableLambda header, Function2 footer, Function2 overlay, Function2 action, int actionPosition, long containerColor, long contentColor, ContentInsets insets, ComposableLambda content, Composer composer, int changed, int defaults) {
      composer.startRestartGroup(-1211482744);
      boolean defaultModifier = (defaults & 1) != 0;
      int dirty;
      Modifier2 modifierValue;
      if (defaultModifier) {
         dirty = changed | 6;
         modifierValue = modifier;
      } else {
         modifierValue = modifier;
         dirty = (composer.changed(modifier) ? 4 : 2) | changed;
      }
      boolean defaultFooter = (defaults & 4) != 0;
      Function2 footerValue;
      if (defaultFooter) {
         dirty |= 384;
         footerValue = footer;
      } else if ((changed & 384) == 0) {
         footerValue = footer;
         dirty |= composer.changedInstance(footer) ? 256 : 128;
      } else {
         footerValue = footer;
      }
      boolean defaultOverlay = (defaults & 8) != 0;
      Function2 overlayValue;
      if (defaultOverlay) {
         dirty |= 3072;
         overlayValue = overlay;
      } else if ((changed & 3072) == 0) {
         overlayValue = overlay;
         dirty |= composer.changedInstance(overlay) ? 2048 : 1024;
      } else {
         overlayValue = overlay;
      }
      // The action (0x6000) and actionPosition (0x30000) groups are set without comparing.
      // containerColor is compared: its middle or low bit in bits 19-21 gives 1048576 or 524288.
      // contentColor and insets get a fixed marker.
      int flags = dirty | 0x36000 | (composer.changed(containerColor) ? 1048576 : 524288) | 0x2400000;
      ContentInsets insetsValue;
      Function2 actionValue;
      // The mask keeps bit 0 and the low bit of every group. The masked value equals 306783378
      // (0x12492492) only when bit 0 is clear and all nine groups report unchanged or omitted. One
      // changed argument is enough to make the second argument true.
      if (composer.shouldExecute(flags & 1, (0x12492493 & flags) != 306783378)) {
         composer.startDefaults();
         int surfaceFlags;
         // If bit 0 is set and the defaults are still valid, the passed values are kept. Otherwise
         // the omitted arguments are filled in below.
         if ((changed & 1) != 0 && !composer.defaultsInvalid()) {
            composer.skipToGroupEnd();
            actionValue = action;
            // 0xf03fffff clears bits 22 to 27, which are the contentColor and insets groups,
            // before the flags are forwarded.
            surfaceFlags = flags & 0xf03fffff;
            insetsValue = insets;
         } else {
            if (defaultModifier) {
               modifierValue = ModifierCompanion.EMPTY;
            }
            if (defaultFooter) {
               footerValue = FlowSupplier.EMPTY_FOOTER;
            }
            if (defaultOverlay) {
               overlayValue = FlowSupplier.EMPTY_OVERLAY;
            }
            ComposableLambda defaultAction = FlowSupplier.EMPTY_ACTION;
            // In this branch contentColor, action and actionPosition are replaced whatever was
            // passed. contentColor is derived from containerColor, action becomes EMPTY_ACTION and
            // actionPosition becomes 2.
            contentColor = ScrollBounds.resolve(containerColor, composer);
            // Read for its side effect of initializing the insets holder.
            WeakHashMap insetsCache = InsetsHolder.CACHE;
            InsetsSource primaryInsets = InsetsProvider.current(composer).primary;
            InsetsSource secondaryInsets = InsetsProvider.current(composer).secondary;
            UnionInsets unionInsets = new UnionInsets(primaryInsets, secondaryInsets);
            actionValue = defaultAction;
            surfaceFlags = flags & 0xf03fffff;
            insetsValue = unionInsets;
            actionPosition = 2;
         }
         composer.endDefaults();
         // Remembered values are read back in call order, so these two remember blocks must run in
         // this order on every pass. The InsetsState is rebuilt only on the first pass (the EMPTY
         // marker) or when insets changed.
         boolean insetsChanged = composer.changed(insetsValue);
         Object remembered = composer.rememberedValue();
         EmptyMarker empty = ComposerConstants.EMPTY;
         if (insetsChanged || remembered == empty) {
            remembered = new InsetsState(insetsValue);
            composer.updateRememberedValue(remembered);
         }
         InsetsState insetsState = (InsetsState) remembered;
         // The callback captures both the state and the insets, so it is rebuilt when either one
         // differs from the previous pass.
         boolean stateChanged = composer.changed(insetsState) | composer.changed(insetsValue);
         Object rememberedCallback = composer.rememberedValue();
         if (stateChanged || rememberedCallback == empty) {
            rememberedCallback = new SwitchLambda(4, insetsState, insetsValue);
            composer.updateRememberedValue(rememberedCallback);
         }
         Function1 insetsCallback = (Function1) rememberedCallback;
         LocalKey insetsKey = InsetsLocals.KEY;
         // surfaceFlags >> 12 & 0x380 moves the containerColor group from bits 19-21 to bits 7-9.
         // That is the group of render's third argument, which is containerColor. For example, a
         // changed color's 1048576 becomes 256.
         SurfaceContainer.render(ModifierMaterializer.materialize(modifierValue, ModifierInspector.NONE, new GestureLambda(2, insetsCallback)), null, containerColor, contentColor, 0.0F, 0.0F,
               ComposableLambdas.composableLambda(848889571, new SurfaceBodyLambda(actionPosition, header, content, overlayValue, actionValue, insetsState, footerValue), composer), composer,
               surfaceFlags >> 12 & 0x380 | 0xc00000, 114);
      } else {
         composer.skipToGroupEnd();
         actionValue = action;
         insetsValue = insets;
      }
      // A non-null scope means this call can be restarted. The restart object keeps the values
      // resolved above together with the original changed and defaults.
      FontResolver scope = composer.endRestartGroup();
      if (scope != null) {
         scope.updateBlock = new SurfaceContentRestart(modifierValue, header, footerValue, overlayValue, actionValue, actionPosition, containerColor, contentColor, insetsValue, content, changed, defaults);
      }
   }

   /**
    * Uses the same group layout for seven arguments: actionPosition bits 1-3, header 4-6, content
    * 7-9, footer 10-12, overlay 13-15, insets 16-18, action 19-21. Each argument is compared, and
    * the final mask test mirrors SurfaceContent's with 599186.
    */
   public static final void SurfaceOverlay(int actionPosition, ComposableLambda header, ComposableLambda content, Function2 footer, Function2 overlay, ContentInsets insets, Function2 action, Composer composer, int changed) {
      composer.startRestartGroup(-280287501);
      int dirty = changed | (composer.changed(actionPosition) ? 4 : 2) | (composer.changedInstance(header) ? 32 : 16) | (composer.changedInstance(content) ? 256 : 128) | (composer.changedInstance(footer) ? 2048 : 1024)
            | (composer.changedInstance(overlay) ? 16384 : 8192) | (composer.changed(insets) ? 131072 : 65536) | (composer.changedInstance(action) ? 1048576 : 524288);
      if (composer.shouldExecute(dirty & 1, (0x92493 & dirty) != 599186)) {
         Object object = composer.rememberedValue();
         EmptyMarker empty = ComposerConstants.EMPTY;
         // Created only on the first pass and never replaced, so one EditorViewModel stays with
         // this call site. The body slot and the layout lambda share it.
         if (object == empty) {
            object = new EditorViewModel();
            composer.updateRememberedValue(object);
         }
         EditorViewModel editorViewModel = (EditorViewModel) object;
         // Each test checks whether the argument's group holds only its middle bit, meaning it was
         // reported changed. For example, a changed header gives dirty & 0x70 == 32. Only then, or
         // on the first pass, is the wrapper rebuilt.
         boolean headerChanged = (dirty & 0x70) == 32;
         Object object2 = composer.rememberedValue();
         if (headerChanged || object2 == empty) {
            ComposableSlot headerSlot = new ComposableSlot(header, 1);
            object2 = new ComposableLambda(605195056, headerSlot, true);
            composer.updateRememberedValue(object2);
         }
         Function2 headerLambda = (Function2) object2;
         boolean footerChanged = (dirty & 0x1c00) == 2048;
         Object object3 = composer.rememberedValue();
         if (footerChanged || object3 == empty) {
            SlotContent footerSlot = new SlotContent(2, footer);
            object3 = new ComposableLambda(418899191, footerSlot, true);
            composer.updateRememberedValue(object3);
         }
         Function2 footerLambda = (Function2) object3;
         boolean overlayChanged = (0xe000 & dirty) == 16384;
         Object object4 = composer.rememberedValue();
         if (overlayChanged || object4 == empty) {
            SlotContent overlaySlot = new SlotContent(1, overlay);
            object4 = new ComposableLambda(338600263, overlaySlot, true);
            composer.updateRememberedValue(object4);
         }
         Function2 overlayLambda = (Function2) object4;
         boolean contentChanged = (dirty & 0x380) == 256;
         Object object5 = composer.rememberedValue();
         if (contentChanged || object5 == empty) {
            BodySlot bodySlot = new BodySlot(content, editorViewModel, 1);
            object5 = new ComposableLambda(-1776388365, bodySlot, true);
            composer.updateRememberedValue(object5);
         }
         Function2 contentLambda = (Function2) object5;
         boolean actionChanged = (dirty & 0x380000) == 1048576;
         Object object6 = composer.rememberedValue();
         if (actionChanged || object6 == empty) {
            SlotContent actionSlot = new SlotContent(0, action);
            object6 = new ComposableLambda(-1731662488, actionSlot, true);
            composer.updateRememberedValue(object6);
         }
         Function2 actionLambda = (Function2) object6;
         // The layout lambda captures every wrapper plus insets, actionPosition and the view
         // model. It is rebuilt when any wrapper instance changed or when the insets or
         // actionPosition group shows a change.
         boolean layoutChanged = (dirty & 0x70000) == 131072 | composer.changed(headerLambda) | composer.changed(footerLambda) | composer.changed(overlayLambda)
               | (dirty & 0xe) == 4 | composer.changed(actionLambda) | composer.changed(contentLambda);
         Object object7 = composer.rememberedValue();
         if (layoutChanged || object7 == empty) {
            OverlayLayoutLambda layoutLambda = new OverlayLayoutLambda(insets, headerLambda, footerLambda, overlayLambda, actionPosition, actionLambda, editorViewModel, contentLambda);
            composer.updateRememberedValue(layoutLambda);
            object7 = layoutLambda;
         }
         LayoutComposables.layout(null, (Function2) object7, composer, 0, 1);
      } else {
         composer.skipToGroupEnd();
      }
      FontResolver scope = composer.endRestartGroup();
      if (scope != null) {
         scope.updateBlock = new SurfaceOverlayRestart(actionPosition, header, content, footer, overlay, insets, action, changed);
      }
   }
}
