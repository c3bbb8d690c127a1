/*
 * Abstract FontProviderLoader base whose constructor only forwards its int.
 */
package torridor.flags;

import id.FontProviderLoader;

public abstract class ActionBase extends FontProviderLoader {

    public ActionBase(int i) {
        super(i);
    }
}
