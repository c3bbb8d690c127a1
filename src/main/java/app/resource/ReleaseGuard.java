/*
 * Tracks whether a resource has been released; checkReleased throws IllegalStateException once the
 * flag is set.
 */
package app.resource;

public final class ReleaseGuard {
    /**
     * Volatile, so a release recorded on one thread is visible to checkReleased on another.
     */
    public volatile boolean released;

    public final void checkReleased() {
        if (released) {
            throw new IllegalStateException("Already released");
        }
    }
}
