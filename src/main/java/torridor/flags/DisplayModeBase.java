/*
 * Abstract FontProviderLoader base; its constructor just passes the int up.
 */
package torridor.flags;

import id.FontProviderLoader;

public abstract class DisplayModeBase extends FontProviderLoader {

    public DisplayModeBase(int i) {
        super(i);
    }
}
