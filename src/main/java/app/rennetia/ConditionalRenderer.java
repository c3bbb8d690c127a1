/*
 * Wraps a content lambda that takes an integer key. When the composer allows composition, invoke
 * calls content with the stored index, the composer and a change value of 0; otherwise it skips
 * the group. Variant 0 and every other variant run the same steps.
 */
package app.rennetia;

import app.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.composable.ComposableLambda;

public final class ConditionalRenderer implements Function2 {
    public final int variant;
    public final ComposableLambda content;
    public final int index;

    public ConditionalRenderer(ComposableLambda content, int index, int variant) {
        this.variant = variant;
        this.content = content;
        this.index = index;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        int iIntValue = ((Integer) obj2).intValue();
        switch(i) {
            case 0:
                // shouldCompose receives bit 0 of the incoming flags and whether the low two bits
                // differ from 2; if it returns false, skipGroup is called and content is not
                // invoked.
                if(composer.shouldCompose(iIntValue & 1, (iIntValue & 3) != 2)) {
                    Integer key = this.index;
                    // The content receives the constant 0 as its change value, not the flags that
                    // reached this invoke.
                    Integer change = 0;
                    this.content.invoke(key, composer, change);
                } else {
                    composer.skipGroup();
                }

                return Unit.INSTANCE;
            default:
                if(composer.shouldCompose(iIntValue & 1, (iIntValue & 3) != 2)) {
                    Integer key = this.index;
                    Integer change = 0;
                    this.content.invoke(key, composer, change);
                } else {
                    composer.skipGroup();
                }

                return Unit.INSTANCE;
        }
    }
}
