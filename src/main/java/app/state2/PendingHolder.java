/*
 * Keeps one static AtomicReference, starting at null, shared across all callers.
 */
package app.state2;

import java.util.concurrent.atomic.AtomicReference;

public abstract class PendingHolder {
    public static final AtomicReference current = new AtomicReference(null);
}
