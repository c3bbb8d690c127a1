/*
 * Reacts to each emitted Boolean by starting or ending a MathUtils session on the menu state.
 */
package app.menu;

import input.LayoutState;
import input.MeasureState;
import selection.TextSelectionState;

import flow.FlowCollector2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FlowCollectorAdapter implements FlowCollector2 {

    public final MenuState state;

    public final MeasureState textState;

    public final TextSelectionState textStyle;

    public final LayoutState layoutState;

    public FlowCollectorAdapter(MenuState menuState, MeasureState menuTextState, TextSelectionState textSettings, LayoutState layoutState) {
        this.state = menuState;
        this.textState = menuTextState;
        this.textStyle = textSettings;
        this.layoutState = layoutState;
    }


    @Override
    public final Object emit(Object object, Continuation continuation) {
        // Emitted values must be Booleans; anything else fails the cast, and null fails unboxing.
        boolean bool = ((Boolean) object).booleanValue();
        MenuState menuState = this.state;
        // A session starts only for true while selection is enabled; false, or true with selection
        // off, ends it.
        if (bool && menuState.getSelectionEnabled()) {
            TextSelectionState style = this.textStyle;
            MathUtils.startSession(this.textState, menuState, style.getScope(), this.layoutState, style.flagListener);
        } else {
            MathUtils.endSession(menuState);
        }
        // Returns Unit without suspending.
        return Unit.INSTANCE;
    }
}
