/*
 * Serves two calls through one Function2, with mode fixed by the constructor used. The String
 * constructor sets mode 0, whose branch calls PickerComposables.ColorPickerRow; the List
 * constructor sets mode 1, whose branch calls CloseIconAnimator.ItemList. Both branches pass the
 * modifier, the long color and flags from updateChangedFlags(1). data and action change type with
 * mode and are cast back in invoke.
 */
package app.rennetia;

import java.util.List;

import app.runtime.ComposeNodeHelper;
import app.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.modifier.Modifier2;

public final class TextListRenderer implements Function2 {
    public final int mode;
    public final Modifier2 modifier;
    public final long color;
    /**
     * A String in mode 0 and a List in mode 1.
     */
    public final Object data;
    /**
     * A Function1 in mode 0 and an EnterSpec in mode 1.
     */
    public final Object action;

    /**
     * The long argument goes to color, the String to data and the Function1 to action, which is
     * the layout the mode 0 branch expects.
     */
    public TextListRenderer(Modifier2 modifier, long data2, String action2, Function1 color2, int flags) {
        this.mode = 0;
        this.modifier = modifier;
        this.color = data2;
        this.data = action2;
        this.action = color2;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        switch(this.mode) {
            case 0:
                String title = (String) this.data;
                Function1 enabled = (Function1)this.action;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int iT = ComposeNodeHelper.updateChangedFlags(1);
                PickerComposables.ColorPickerRow(this.modifier, this.color, title, enabled, composer, iT);
                return Unit.INSTANCE;
            // Only mode 1 reaches this branch, since the constructors set no other value.
            default:
                List thickness = (List) this.data;
                EnterSpec labelsList = (EnterSpec)this.action;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iT2 = ComposeNodeHelper.updateChangedFlags(1);
                CloseIconAnimator.ItemList(this.modifier, thickness, this.color, labelsList, composer2, iT2);
                return Unit.INSTANCE;
        }
    }

    public TextListRenderer(Modifier2 modifier, List data2, long color2, EnterSpec action2, int flags) {
        this.mode = 1;
        this.modifier = modifier;
        this.data = data2;
        this.color = color2;
        this.action = action2;
    }
}
