/*
 * Three-argument Kotlin function that renders the pager item at a given index: it looks up the
 * WidgetConfig in items, builds a modifier chain, and passes the chain with fraction to
 * CloseIconAnimator.WidgetPreview. The index equal to pagerState.visible gets a graphics layer
 * built from a remembered a6.b_2 over the two colours. Every other index gets a layer whose first
 * numeric argument is offset's current value. A click modifier using one remembered k0.i_2 is
 * added only when onClick is non-null.
 */
package app.rennetia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import app.model.WidgetConfig;

public final class PagerItemComposable implements Function3 {
    public final cf.d_2 items;
    public final WidgetPagerState pagerState;
    public final f0.e_2 startColor;
    public final f0.e_2 endColor;
    public final Function0 offset;
    public final Function0 onClick;
    public final float fraction;

    public PagerItemComposable(cf.d_2 items, WidgetPagerState pagerState, f0.e_2 startColor,
                               f0.e_2 endColor, Function0 offset, Function0 onClick,
                               float fraction) {
        this.items = items;
        this.pagerState = pagerState;
        this.startColor = startColor;
        this.endColor = endColor;
        this.offset = offset;
        this.onClick = onClick;
        this.fraction = fraction;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        int index = ((Number) p1).intValue();
        e1.q_2 composer = (e1.q_2) p2;
        int flags = ((Number) p3).intValue();

        // When bits 1 and 2 of the incoming flags are both clear, composer.e(index) decides which
        // is set: 4 if it returns true, 2 if false. For example, flags 0 with e returning true
        // becomes 4.
        if ((flags & 6) == 0) {
            boolean isChanged = composer.e(index);
            flags |= isChanged ? 4 : 2;
        }

        // K gets bit 0 and whether the bits under mask 0x13 differ from 18; with flags 0x12 that
        // test is false.
        if (!composer.K(flags & 1, (flags & 0x13) != 18)) {
            composer.N();
        } else {
            // index must be a valid position in items for this lookup.
            WidgetConfig item = (WidgetConfig) items.get(index);
            // The interaction object is created once, stored with e0 when H yields the sentinel
            // e1.l_2.a, and reused on later passes.
            Object interaction = composer.H();
            if (interaction == e1.l_2.a) {
                interaction = new k0.i_2();
                composer.e0(interaction);
            }
            k0.i_2 interactionSource = (k0.i_2) interaction;

            q1.p_2 key = BounceModifiers.animatedKeyed(item.id, composer);
            q1.p_2 widthConstraint = BounceModifiers.constrainWidth(composer, key);

            int visibleItem = ((Number) pagerState.visible.getValue()).intValue();

            q1.p_2 baseModifier = q1.m.b;
            q1.p_2 visibilityModifier;

            // The current page uses the animated layer, the others use the value from offset
            if (index == visibleItem) {
                composer.T(-979239858);

                // The non-short-circuit | makes both i calls run every time. The gradient lambda
                // is rebuilt when either call returns true or when nothing was stored yet.
                boolean shouldUpdate = composer.i(startColor) | composer.i(endColor);
                Object gradient = composer.H();

                if (shouldUpdate || gradient == e1.l_2.a) {
                    gradient = new a6.b_2(7, startColor, endColor);
                    composer.e0(gradient);
                }

                visibilityModifier = androidx.compose.ui.graphics.a_2.a(baseModifier, (Function1) gradient);
                composer.p(false);
            } else {
                composer.T(-978888504);
                composer.p(false);

                // offset is invoked on every pass through this branch. Its float becomes the first
                // numeric argument of a_2.b, and the remaining numeric arguments are 0.
                float translation = ((Number) offset.invoke()).floatValue();
                visibilityModifier = androidx.compose.ui.graphics.a_2.b(baseModifier, translation, 0.0F, 0.0F,
                        0.0F, 0.0F, null, false, 131070);
            }

            // Chain order is width constraint, then the layer, then the click modifier, or the
            // plain q1.m.b when onClick is null.
            q1.p_2 combinedModifier = widthConstraint.f(visibilityModifier);
            q1.p_2 clickableModifier = baseModifier;
            if (onClick != null) {
                clickableModifier = androidx.compose.foundation.d_2.c(baseModifier, interactionSource,
                        null, onClick, 508);
            }

            q1.p_2 finalModifier = combinedModifier.f(clickableModifier);

            CloseIconAnimator.WidgetPreview(finalModifier, item, fraction, false, null, null,
                    null, composer, 0, 120);
        }
        return Unit.INSTANCE;
    }
}
