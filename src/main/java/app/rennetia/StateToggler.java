/*
 * No-argument Kotlin function over one e1.d1_2 state holder, with a mode fixed at construction
 * that picks the action. Modes 0, 3 and 4 store FALSE, 1 and 2 store TRUE, and 5 and 7 negate a
 * stored Boolean. Modes 6 and 9 store a copy of a DDayItem or TodayItem with neon inverted, and 8
 * flips editable inside an ItemEditorState. Any other mode returns the size of a stored cf.d_2
 * instead of Unit.
 */
package app.rennetia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.cache.pagestate.ItemEditorState;
import app.model.DDayItem;
import app.model.TodayItem;

public final class StateToggler implements Function0 {
    /**
     * Modes 5 and 7 read its value as a Boolean, 6 as a DDayItem, 8 as an ItemEditorState, 9 as a
     * TodayItem and all others above 9 as a cf.d_2. A value of another type fails the cast in
     * invoke.
     */
    public final e1.d1_2 state;
    public final int mode;

    public StateToggler(e1.d1_2 state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Each mode is a separate callback acting on the same state holder
        switch (this.mode) {
            case 0:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 5:
                Boolean newBool = !(Boolean) this.state.getValue();
                this.state.setValue(newBool);
                return Unit.INSTANCE;
            case 6:
                boolean currentFlag = ((DDayItem) this.state.getValue()).neon;
                DDayItem updatedItem = DDayItem.copy((DDayItem) this.state.getValue(), null,
                        null, null, 0, !currentFlag, null, 191);
                this.state.setValue(updatedItem);
                return Unit.INSTANCE;
            case 7:
                Boolean newFlag = !(Boolean) this.state.getValue();
                this.state.setValue(newFlag);
                return Unit.INSTANCE;
            case 8:
                ItemEditorState editorState = (ItemEditorState) this.state.getValue();
                Boolean newEditable = !((ItemEditorState) this.state.getValue()).isEditable();
                // Mode 8 writes to the editor's own editable state rather than replacing the value
                // held by state.
                editorState.editable.setValue(newEditable);
                return Unit.INSTANCE;
            case 9:
                boolean currentNeon = ((TodayItem) this.state.getValue()).neon;
                TodayItem updatedTodayItem = TodayItem.copy((TodayItem) this.state.getValue(),
                        null, null, 0, !currentNeon, null, 95);
                this.state.setValue(updatedTodayItem);
                return Unit.INSTANCE;
            default:
                cf.d_2 configs = (cf.d_2) this.state.getValue();
                return configs.size();
        }
    }
}
