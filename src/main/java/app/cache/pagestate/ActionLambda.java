/*
 * Adapts an item-editor view call to a two-argument composable function. invoke takes the composer
 * and a changed-flags object, picks the today or D-day view by event, and passes on launcher, the
 * stored item and onAction, returning Unit.
 */
package app.cache.pagestate;

import app.model.DDayItem;
import app.model.EditConfig;
import app.model.TodayItem;

import runtime.Composer;
import runtime.ComposeNodeHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** View content for the selected item based on its type. */
public final class ActionLambda implements Function2 {
    public final int event;
    public final boolean launcher;
    public final Function0 onAction;
    public final EditConfig state;

    public ActionLambda(boolean launcher, EditConfig config, Function0 function0, int flags, int event) {
        this.event = event;
        this.launcher = launcher;
        this.state = config;
        this.onAction = function0;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Event 0 selects the today view, and every other value treats state as a DDayItem. The
        // stored state must match the event, or the cast throws ClassCastException.
        switch (this.event) {
            case 0:
                TodayItem todayItem = (TodayItem) this.state;
                ((Integer) changed).getClass();
                // The incoming changed value is only cast, never forwarded; updateChangedFlags
                // always receives 1 here and in the other branch.
                ItemEditorKt.todayItemView(this.launcher, todayItem, (Function0) this.onAction, (Composer) composer, ComposeNodeHelper.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                DDayItem dDayItem = (DDayItem) this.state;
                ((Integer) changed).getClass();
                ItemEditorKt.dDayItemView(this.launcher, dDayItem, (Function0) this.onAction, (Composer) composer, ComposeNodeHelper.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
