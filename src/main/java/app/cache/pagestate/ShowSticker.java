/*
 * Event carrying a single show flag, with equality and hash based on that flag.
 */
package app.cache.pagestate;

/** Show or hide the sticker. */
public final class ShowSticker implements StickerEvent {
    public final boolean show;

    public ShowSticker(boolean show) {
        this.show = show;
    }

    @Override
    public final boolean equals(Object obj) {
        // An identical reference returns true at once. Otherwise only another ShowSticker with the
        // same flag is equal, and instanceof rejects null.
        if (this != obj) {
            if (obj instanceof ShowSticker) {
                if (this.show == ((ShowSticker) obj).show) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.show);
    }

    @Override
    public final String toString() {
        return "ShowSticker(show=" + this.show + ")";
    }
}
