/*
 * Holds three fixed lists and two pending supplier lists, plus two lazy values that each process
 * one pending list on first access.
 */
package app.state2;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ListHolder {
    public List pendingA;
    public List pendingB;
    /**
     * The initializers read pendingA and pendingB only on first access, so it works that the
     * constructor assigns those lists after these fields are set.
     */
    public final Lazy lazyFirst = LazyKt.lazy(new app.state2.LazyListFlattener(this, 0));
    public final Lazy lazySecond = LazyKt.lazy(new app.state2.LazyListFlattener(this, 1));
    public final List primary;
    public final List secondary;
    public final List tertiary;

    public ListHolder(List list, List list2, List list3, List list4, List list5) {
        this.primary = list;
        this.secondary = list2;
        this.tertiary = list3;
        this.pendingA = list4;
        this.pendingB = list5;
    }
}
