/*
 * One shared FontProviderLoader instance, UnsetToggle, built with 26.
 */
package torridor.flags;

import id.FontProviderLoader;

public final class ToggleFlag extends FontProviderLoader {

    public static final ToggleFlag UnsetToggle = new ToggleFlag(26);

    public ToggleFlag(int i) {
        super(i);
    }
}
