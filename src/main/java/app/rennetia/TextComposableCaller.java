/*
 * Two-argument Kotlin function that renders one stored string, chosen by mode. In mode 0, which
 * the one-argument constructor uses, it reads a b1.l2_2 from composer.k(b1.m2_2.a) and passes the
 * text with that object's g style to g2_2.b. If composer.K returns false, it calls composer.N
 * instead. Every other mode calls ItemEditorKt.textStyleControls with e1.b_2.t(1), the composer
 * and the text.
 */
package app.rennetia;

import app.compose.surface.g2_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.cache.pagestate.ItemEditorKt;

public final class TextComposableCaller implements Function2 {
    public final String text;
    public final int mode;

    public TextComposableCaller(String text, int unused, int mode) {
        this.mode = mode;
        this.text = text;
    }

    public TextComposableCaller(String text) {
        this.mode = 0;
        this.text = text;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0: {
                e1.q_2 composer = (e1.q_2) p1;
                int updatedFlags = (int) p2;
                // K gets bit 0 of p2 and whether bits 0–1 differ from 2, so p2 of 2 gives K(0,
                // false) and p2 of 3 gives K(1, true).
                if (!composer.K(updatedFlags & 1, (updatedFlags & 3) != 2)) {
                    composer.N();
                } else {
                    b1.l2_2 resolver = (b1.l2_2) composer.k(b1.m2_2.a);
                    z2.n0_2 style = resolver.g;
                    g2_2.b(this.text, null, 0L, 0L, 0L, null, 0L,
                            0, false, 0, 0, style, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                e1.q_2 composer = (e1.q_2) p1;
                int newFlags = e1.b_2.t(1);
                ItemEditorKt.textStyleControls(newFlags, composer, this.text);
                return Unit.INSTANCE;
            }
            default: {
                e1.q_2 composer = (e1.q_2) p1;
                int newFlags = e1.b_2.t(1);
                ItemEditorKt.textStyleControls(newFlags, composer, this.text);
                return Unit.INSTANCE;
            }
        }
    }
}
