/*
 * Abstract FontProviderLoader base that adds nothing beyond forwarding its int.
 */
package torridor.flags;

import id.FontProviderLoader;

public abstract class StateBase extends FontProviderLoader {

    public StateBase(int i) {
        super(i);
    }
}
