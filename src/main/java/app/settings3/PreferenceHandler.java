/*
 * Base for preference handlers: every hook defaults to doing nothing or reporting unhandled, so
 * subclasses override only what they need.
 */
package app.settings3;

import app.jalronex.gts.PreferenceHost;

public abstract class PreferenceHandler {
    public boolean handleClick(String key) {
        return false;
    }

    public void refresh() {}

    public boolean handleChange(String key) {
        return false;
    }

    public void setListener(PreferenceHost host) {}
}
