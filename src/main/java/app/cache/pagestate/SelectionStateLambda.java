/*
 * Applies a picked Color2 to the state being edited. id selects whether the colour lands on a
 * DDayItem, on an ItemEditorState's colour or on a TodayItem.
 */
package app.cache.pagestate;

import app.matrix.Color2;
import app.matrix.ColorUtils;
import app.model.DDayItem;
import app.model.TodayItem;

import runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectionStateLambda implements Function1 {
    public final int id;
    public final MutableState state;

    public SelectionStateLambda(MutableState mutableState, int id) {
        this.id = id;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object color) {
        long value;
        switch (this.id) {
            case 0:
                value = ((Color2) color).value;
                MutableState mutableState = this.state;
                // The colour is converted to an ARGB int and passed to copy$default with nulls,
                // false and the constant 223. The resulting copy then replaces the state's value.
                mutableState.setValue(DDayItem.copy$default((DDayItem) mutableState.getValue(), null, null, null, ColorUtils.toArgb(value), false, null, 223));
                return Unit.INSTANCE;
            // id 1 keeps the Color2 itself and sets it on the nested color state instead of
            // replacing the outer state's value.
            case 1:
                value = ((Color2) color).value;
                ((ItemEditorState) this.state.getValue()).color.setValue(new Color2(value));
                return Unit.INSTANCE;
            default:
                value = ((Color2) color).value;
                MutableState mutableState2 = this.state;
                // Works like id 0 but for a TodayItem, with the constant 111.
                mutableState2.setValue(TodayItem.copy$default((TodayItem) mutableState2.getValue(), null, null, ColorUtils.toArgb(value), false, null, 111));
                return Unit.INSTANCE;
        }
    }
}
