/*
 * Passes every preference change key to the fragment's orientationController and returns false, so
 * no change is reported as handled here.
 */
package app.settings3;

public final class ForwardingHandler extends PreferenceHandler {
    public final TorriDorSettingsFragment owner;

    public ForwardingHandler(TorriDorSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleChange(String key) {
        owner.orientationController.onPreferenceChanged(key);
        return false;
    }
}
