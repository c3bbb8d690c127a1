/*
 * Immutable holder tying a model class and a data class to one k_2 factory; the constructor takes
 * them in that order.
 */
package app.registry;

import m8.k_2;

public final class ModelFactoryEntry {
    public final Class modelClass;
    public final Class dataClass;
    public final k_2 factory;

    public ModelFactoryEntry(Class cls, Class cls2, k_2 factory) {
        this.modelClass = cls;
        this.dataClass = cls2;
        this.factory = factory;
    }
}
