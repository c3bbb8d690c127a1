/*
 * Immutable holder pairing a model class with one l_2 decoder object.
 */
package app.registry;

import m8.l_2;

public final class ModelDecoderEntry {
    public final Class modelClass;
    public final l_2 decoder;

    public ModelDecoderEntry(Class cls, l_2 decoder) {
        this.modelClass = cls;
        this.decoder = decoder;
    }
}
