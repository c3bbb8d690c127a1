/*
 * Event carrying a colour as a packed long. Equality and hash use that long, and toString formats
 * it with Color2.format.
 */
package app.cache.pagestate;

import app.matrix.Color2;

/** Set sticker background color. */
public final class SetBackgroundColor implements StickerEvent {
    public final long name;

    public SetBackgroundColor(long name) {
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetBackgroundColor)) {
            return false;
        }
        // The raw long values are compared, so two events are equal only when every bit matches.
        long other = ((SetBackgroundColor) obj).name;
        return this.name == other;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.name);
    }

    @Override
    public final String toString() {
        return "SetBackgroundColor(color=" + Color2.format(this.name) + ")";
    }
}
