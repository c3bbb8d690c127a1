/*
 * Builds one shared AppInfoQuery at class load, from TextConfig.INSTANCE wrapped in a
 * MultiTypeHandler.
 */
package app.menu;

import app.cover.launcher.MultiTypeHandler;
import query.AppInfoQuery;

public abstract class DefaultSpecHolder {

    public static final AppInfoQuery defaultSpec;

    static {
        TextConfig c = TextConfig.INSTANCE;
        MultiTypeHandler i = new MultiTypeHandler(c, 25);
        defaultSpec = new AppInfoQuery(i, 14);
    }
}
