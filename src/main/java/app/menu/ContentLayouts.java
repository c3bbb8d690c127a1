/*
 * Holds two composables. PaddedBox wraps a ButtonSide with click handling and shows it through
 * TextMeasurer.show for the given ScrollBounds. SpacerBox emits a spacer sized from the two radius
 * constants. Both use the same restart pattern: change bits decide whether the body runs, and on
 * exit a holder of the arguments is registered so the call can be repeated.
 */
package app.menu;

import runtime.Composer;
import runtime.ComposerConstants;
import runtime.FontResolver;

import kotlin.jvm.functions.Function1;

import platform.Inspection;
import platform.LayoutHandler;

import compose.ComposableLambda;
import compose.ComposableLambdas;

import spacing.Spacers;

import ui.Alignment;
import ui.Modifier2;
import ui.ModifierCompanion;
import ui.ModifierMaterializer;

import popup.TextMeasurer;
import semantics.ClickableModifiers;
import selection.ScrollBounds;

public abstract class ContentLayouts {
    public static final float cornerRadius = 25;
    /**
     * About 20.71 when cornerRadius is 25 (50 / 2.4142137).
     */
    public static final float blurRadius = 2.0F * cornerRadius / 2.4142137F;

    public static final void PaddedBox(ScrollBounds scrollBounds, Modifier2 modifier, long l, Composer composer, int j) {
        Object object;
        int i;
        composer.startRestartGroup(1776202187);
        int k = j | ((composer.changed(scrollBounds)) ? 4 : 2) | ((composer.changed(modifier)) ? 32 : 16) | 0x80;
        boolean bool = true;
        // k & 0x93 equals 146 only when scrollBounds reads unchanged (2), modifier reads unchanged
        // (16), the fixed 0x80 is set and bit 0 of j is clear.
        if (composer.shouldExecute(k & 1, (k & 0x93) != 146)) {
            composer.startDefaults();
            if ((j & 0x1) == 0 || composer.getDefaultsInvalid()) {
                i = k & ~0x380;
                // When defaults are in effect, the passed l is replaced by a fixed constant.
                l = 9205357640488583168L;
            } else {
                composer.skipToGroupEnd();
                i = k & ~0x380;
            }
            composer.endDefaults();
            int j1 = i & 0xE;
            boolean changed = (j1 == 4) ? bool : false;
            object = composer.rememberedValue();
            // LayoutHandler is rebuilt only when scrollBounds was reported changed (slot value 4)
            // or nothing is remembered yet.
            if (changed || object == ComposerConstants.EMPTY) {
                object = new LayoutHandler(scrollBounds, 11);
                composer.updateRememberedValue(object);
            }
            object = ClickableModifiers.apply(modifier, false, (Function1)object);
            ComposableLambda composableLambda = ComposableLambdas.create(-1653527038, new ButtonSide(l, (Modifier2)object), composer);
            TextMeasurer.show(scrollBounds, Alignment.DEFAULT, composableLambda, composer, j1 | 0x1b0);
        } else {
            composer.skipToGroupEnd();
        }
        FontResolver fontResolver = composer.endRestartGroup();
        if (fontResolver != null)
            fontResolver.onUpdate = new WidgetDataStore(scrollBounds, modifier, l, j);
    }

    public static final void SpacerBox(Modifier2 modifier, Composer composer, int j, int i) {
        int k;
        Arrangement arrangement;
        composer.startRestartGroup(694251107);
        // Bit 0 of i marks modifier as omitted; its slot is then filled with 0x6, and modifier
        // becomes ModifierCompanion.INSTANCE below.
        if ((i & 0x1) != 0) {
            k = j | 0x6;
        } else if ((j & 0x6) == 0) {
            k = j | ((composer.changed(modifier)) ? 4 : 2);
        } else {
            k = j;
        }
        // The body runs unless k's low two bits equal 2, for example when modifier was reported
        // unchanged and bit 0 of j is clear.
        if (composer.shouldExecute(k & 0x1, (k & 0x3) != 2)) {
            if ((i & 0x1) != 0)
                modifier = ModifierCompanion.INSTANCE;
            Modifier2 modifier1 = androidx.compose.foundation.layout.c.g(modifier, blurRadius, cornerRadius);
            arrangement = Arrangement.INSTANCE;
            Spacers.spacer(composer, ModifierMaterializer.composed(modifier1, Inspection.NONE, arrangement));
        } else {
            composer.skipToGroupEnd();
        }
        FontResolver fontResolver = composer.endRestartGroup();
        if (fontResolver != null)
            fontResolver.onUpdate = new ContentLayoutsRelayout(modifier, j, i);
    }
}
