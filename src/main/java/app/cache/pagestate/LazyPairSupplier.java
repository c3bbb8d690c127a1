/*
 * Reads a GuidelineItemState on demand. Version 0 returns the current DeleteState. Any other
 * version returns a Triple of the position as an Offset together with the current onSelect and
 * onEnd values.
 */
package app.cache.pagestate;

import app.gesture2.DeleteState;
import app.gesture2.GuidelineItemState;

import geometry.Offset;

import kotlin.Triple;
import kotlin.jvm.functions.Function0;

public final class LazyPairSupplier implements Function0 {
    public final GuidelineItemState holder;
    public final int version;

    public LazyPairSupplier(GuidelineItemState guidelineItemState, int version) {
        this.version = version;
        this.holder = guidelineItemState;
    }

    @Override
    public final Object invoke() {
        switch (this.version) {
            case 0:
                // The cast throws if itemState holds anything other than a DeleteState.
                return (DeleteState) this.holder.itemState.getValue();
            default:
                GuidelineItemState guidelineItemState = this.holder;
                // Values are read when invoke runs, not at construction, so each call reflects the
                // holder's current state.
                long position = guidelineItemState.getPosition();
                Offset offset = new Offset(position);
                Float first = guidelineItemState.onSelect.getValue();
                Float second = guidelineItemState.onEnd.getValue();
                return new Triple<>(offset, first, second);
        }
    }
}
