/*
 * Function0 that returns a one-element list holding its registry entry; both kind branches return
 * the same thing, so kind does not change the output.
 */
package app.state2;

import app.registry.RegistryEntry;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class SingletonListProvider implements Function0 {
    public final int kind;
    public final RegistryEntry item;

    public SingletonListProvider(RegistryEntry entry, int kind) {
        this.kind = kind;
        this.item = entry;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        RegistryEntry entry = item;
        switch (i) {
            case 0:
                return CollectionsKt.listOf(entry);
            default:
                return CollectionsKt.listOf(entry);
        }
    }
}
