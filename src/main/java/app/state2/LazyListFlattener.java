/*
 * Lazy initializer for ListHolder. Kind 0 works on pendingA, and any other kind works on pendingB.
 * It invokes each pending Function0 in order and hands each returned list, together with a new
 * ArrayList, to CollectionsKt.c. It then replaces the pending list with an empty one and returns
 * the ArrayList.
 */
package app.state2;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class LazyListFlattener implements Function0 {
    public final int kind;
    public final ListHolder owner;

    public LazyListFlattener(ListHolder holder, int kind) {
        this.kind = kind;
        this.owner = holder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ListHolder listHolder = owner;
                List<Function0> list = (List) listHolder.pendingA;
                ArrayList result = new ArrayList();
                int size = list.size();
                // The size is read once, so the pending list must not change while the loop runs.
                for (int i = 0; i < size; i++) {
                    // Each supplier must return a List, or the cast fails.
                    List items = (List) ((Function0) list.get(i)).invoke();
                    CollectionsKt.c(items, result);
                }
                // Because the reset happens after the loop, an exception in a supplier leaves the
                // pending list in place.
                listHolder.pendingA = CollectionsKt.emptyList();
                return result;
            }
            default: {
                ListHolder listHolder2 = owner;
                List<Function0> list2 = (List) listHolder2.pendingB;
                ArrayList result2 = new ArrayList();
                int size2 = list2.size();
                for (int i2 = 0; i2 < size2; i2++) {
                    List items2 = (List) ((Function0) list2.get(i2)).invoke();
                    CollectionsKt.c(items2, result2);
                }
                listHolder2.pendingB = CollectionsKt.emptyList();
                return result2;
            }
        }
    }
}
