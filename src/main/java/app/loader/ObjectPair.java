/*
 * Passes an initial state and a current state unchanged to the ComponentBase constructor.
 */
package app.loader;

import app.receiver.ComponentBase;

public final class ObjectPair extends ComponentBase {
    public ObjectPair(Object initialState, Object currentState) {
        super(initialState, currentState);
    }
}
