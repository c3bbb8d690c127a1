/*
 * Serializable holder of one version number, with equality, hashing and text form over it. Its
 * only constructor takes a seen mask, and a clear bit 1 makes the version default to 2.
 * VersionOnly(0, 7) therefore has version 2, while VersionOnly(1, 7) has version 7.
 */
package app.model;

@kotlinx.serialization.Serializable
public final class VersionOnly {
    public static final VersionOnlyCompanion Companion = new VersionOnlyCompanion();
    public final int version;

    public VersionOnly(int seen, int version) {
        if ((seen & 1) == 0) {
            this.version = 2;
        } else {
            this.version = version;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof VersionOnly)) {
            return false;
        }

        return this.version == ((VersionOnly) o).version;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.version);
    }

    public String toString() {
        return "VersionOnly(version=" + this.version + ")";
    }
}
