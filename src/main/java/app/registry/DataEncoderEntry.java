/*
 * Immutable holder pairing a data class with one m8.c encoder object.
 */
package app.registry;

public final class DataEncoderEntry {
    public final Class dataClass;
    public final m8.c encoder;

    public DataEncoderEntry(Class cls, m8.c encoder) {
        this.dataClass = cls;
        this.encoder = encoder;
    }
}
