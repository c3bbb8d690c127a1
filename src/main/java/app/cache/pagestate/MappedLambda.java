/*
 * Bridges an editor's result callback to a completion handler; name picks the item type that both
 * the argument and tagName are cast to.
 */
package app.cache.pagestate;

import app.model.DDayItem;
import app.model.EditConfig;
import app.model.TextItem;
import app.model.TodayItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Wraps the edited item with the original item's id in an ItemEditComplete and passes it to holder. */
public final class MappedLambda implements Function1 {
    public final Function1 holder;
    public final int name;
    public final EditConfig tagName;

    public MappedLambda(Function1 function1, EditConfig baseConfig, int name) {
        this.name = name;
        this.holder = function1;
        this.tagName = baseConfig;
    }

    @Override
    public final Object invoke(Object item) {
        // name 0 is D-day, 1 is today, and anything else is text; tagName and item must both be of
        // that type or the cast throws. The id comes from tagName, not from item, so an edited
        // copy keeps the id of the item it replaces.
        switch (this.name) {
            case 0:
                DDayItem dDayItem = (DDayItem) item;
                ItemEditComplete itemEditComplete = new ItemEditComplete(((DDayItem) this.tagName).id, dDayItem);
                this.holder.invoke(itemEditComplete);
                return Unit.INSTANCE;
            case 1:
                TodayItem todayItem = (TodayItem) item;
                ItemEditComplete itemEditComplete2 = new ItemEditComplete(((TodayItem) this.tagName).id, todayItem);
                this.holder.invoke(itemEditComplete2);
                return Unit.INSTANCE;
            default:
                TextItem textItem = (TextItem) item;
                ItemEditComplete itemEditComplete3 = new ItemEditComplete(((TextItem) this.tagName).id, textItem);
                this.holder.invoke(itemEditComplete3);
                return Unit.INSTANCE;
        }
    }
}
