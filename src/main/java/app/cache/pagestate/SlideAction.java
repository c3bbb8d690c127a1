/*
 * Callback that, in one step, mirrors two position states, resets scrolling and increments a
 * counter state.
 */
package app.cache.pagestate;

import runtime.AnimatableState;

import scroll.ScrollController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SlideAction implements Function0 {
    public final AnimatableState event;
    public final AnimatableState extra;
    public final int holder;
    public final ScrollController name;
    public final AnimatableState state;

    public SlideAction(ScrollController scrollController, AnimatableState positionState, AnimatableState positionState2, AnimatableState heightState, int holder) {
        this.holder = holder;
        this.name = scrollController;
        this.event = positionState;
        this.extra = positionState2;
        this.state = heightState;
    }

    @Override
    public final Object invoke() {
        // Both branches are identical, so holder has no effect.
        switch (this.holder) {
            case 0:
                // Each position p becomes 280 - (p + 53). For example, 100 becomes 127 and 127
                // becomes 100, so two calls restore both positions.
                this.event.setIntValue(280 - (this.event.getIntValue() + 53));
                this.extra.setIntValue(280 - (this.extra.getIntValue() + 53));
                // Scrolling returns to offset 0 after the positions change. The counter is
                // incremented last, for example from 4 to 5.
                this.name.scrollTo(0);
                AnimatableState animatableState = this.state;
                animatableState.setIntValue(animatableState.getIntValue() + 1);
                return Unit.INSTANCE;
            default:
                this.event.setIntValue(280 - (this.event.getIntValue() + 53));
                this.extra.setIntValue(280 - (this.extra.getIntValue() + 53));
                this.name.scrollTo(0);
                AnimatableState animatableState2 = this.state;
                animatableState2.setIntValue(animatableState2.getIntValue() + 1);
                return Unit.INSTANCE;
        }
    }
}
