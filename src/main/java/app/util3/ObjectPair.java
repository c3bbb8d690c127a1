package app.util3;

import app.receiver.ComponentBase;

/**
 * Hands both values to ComponentBase unchanged and adds no state.
 */
public final class ObjectPair extends ComponentBase {
    public ObjectPair(Object first, Object second) {
        super(first, second);
    }
}
