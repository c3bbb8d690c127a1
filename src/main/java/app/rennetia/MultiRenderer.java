/*
 * Packs three different composable calls into one Function2, with variant fixed by the constructor
 * used: the ArrayList constructor sets 0, the Modifier2 constructor sets 1 and the ItemAlign
 * constructor sets 2. The three shared fields hold different types in each variant, and invoke
 * casts them back before calling PickerComposables.ObserveColorChanges,
 * CloseIconAnimator.ClickableBox or ItemEditorKt.alignButton. Because each cast matches the
 * constructor that filled the fields, a field must only be read in its own variant's branch.
 */
package app.rennetia;

import java.util.ArrayList;

import app.runtime.ComposeNodeHelper;
import app.runtime.Composer;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.cache.pagestate.ItemEditorKt;

import app.model.ItemAlign;

import app.composable.ComposableLambda;

import app.modifier.Modifier2;

public final class MultiRenderer implements Function2 {
    public final int variant;
    /**
     * Variant 0 passes this as the first value argument of ObserveColorChanges; variants 1 and 2
     * OR it with 1 to build their flags.
     */
    public final int changed;
    /**
     * Holds the ArrayList in variant 0, the Modifier2 in variant 1 and the ItemAlign in variant 2.
     */
    public final Object state;
    /**
     * Holds a Function1 in variants 0 and 2 and a ComposableLambda in variant 1.
     */
    public final Function content;
    /**
     * Holds a Function0 in variants 0 and 1 and a Modifier2 in variant 2.
     */
    public final Object callback;

    public MultiRenderer(int changed, ArrayList state, Function1 content, Function0 callback, int flags) {
        this.variant = 0;
        this.changed = changed;
        this.state = state;
        this.content = content;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        switch(this.variant) {
            case 0:
                ArrayList indices = (ArrayList)this.state;
                Function1 callback = (Function1)this.content;
                Function0 entry = (Function0)this.callback;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Variant 0's flags come from a fixed constant because changed is already used as
                // a value argument.
                int iT = ComposeNodeHelper.updateChangedFlags(3073);
                PickerComposables.ObserveColorChanges(this.changed, indices, callback, entry, composer, iT);
                return Unit.INSTANCE;
            case 1:
                Modifier2 modifier = (Modifier2)this.state;
                Function0 onClick = (Function0)this.callback;
                ComposableLambda content = (ComposableLambda)this.content;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                CloseIconAnimator.ClickableBox(modifier, onClick, content, composer2, ComposeNodeHelper.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Only variant 2 reaches this branch, since the constructors set no value other than
            // 0, 1 and 2.
            default:
                ItemAlign offset2 = (ItemAlign)this.state;
                Function1 callback2 = (Function1)this.content;
                Modifier2 modifier2 = (Modifier2)this.callback;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                ItemEditorKt.alignButton(offset2, callback2, modifier2, composer3, ComposeNodeHelper.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }

    public MultiRenderer(ItemAlign state, Function1 content, Modifier2 callback, int changed) {
        this.variant = 2;
        this.state = state;
        this.content = content;
        this.callback = callback;
        this.changed = changed;
    }

    public MultiRenderer(Modifier2 state, Function0 callback, ComposableLambda content, int changed) {
        this.variant = 1;
        this.state = state;
        this.callback = callback;
        this.content = content;
        this.changed = changed;
    }
}
