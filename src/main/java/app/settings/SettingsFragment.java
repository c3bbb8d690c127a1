/*
 * Shows the preference screen from R.xml.tablet_setting and passes each changed key in the app's
 * default-named shared preferences to an OrientationController. onCreatePreferences wires the host
 * activity, the preferences file, a SettingsRepository and the controller, then registers this
 * fragment as the change listener. onDestroy unregisters it and stops the HandlerThread started at
 * construction.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.HandlerThread;

import androidx.preference.Preference;

import app.jalronex.gts.BasePreferenceFragment;
import app.jalronex.gts.PreferenceHost;
import app.almenex.settings.SettingsRepository;
import app.receiver.AppCompatBaseActivity;

import com.samsung.android.almenex.R;

import orientation.OrientationController;

public class SettingsFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, PreferenceHost {
    public AppCompatBaseActivity activity;

    public SharedPreferences preferences;

    public OrientationController prefController;

    /**
     * Unnamed thread started in the constructor, before any lifecycle call. quitSafely in
     * onDestroy lets messages already due run before it stops.
     */
    public final HandlerThread handlerThread = new HandlerThread("");

    public SettingsFragment() {
        handlerThread.start();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // preferences is assigned only in onCreatePreferences, so this requires that method to
        // have run first; otherwise it throws NullPointerException.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        handlerThread.quitSafely();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onCreatePreferences(String key) {
        setPreferencesFromResource(R.xml.tablet_setting, key);

        activity = getHostActivity();

        // packageName plus "_preferences" in private mode is the file Android uses for a package's
        // default shared preferences, so writes made through the default preferences reach this
        // listener.
        preferences = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        Resources res = activity.getResources();

        res.getString(R.string.pref_key_forced_rotation_settings);
        res.getString(R.string.pref_key_forced_rotation);
        res.getString(R.string.pref_key_forced_rotation_options_when);
        res.getString(R.string.pref_key_forced_rotation_options_when_always);
        res.getString(R.string.pref_key_forced_rotation_options_when_pogo);
        res.getString(R.string.pref_key_forced_rotation_options_who);
        res.getString(R.string.pref_key_forced_rotation_options_who_all_apps);
        res.getString(R.string.pref_key_forced_rotation_options_who_selected_apps);
        res.getString(R.string.pref_key_forced_rotation_options_how);
        res.getString(R.string.pref_key_forced_rotation_options_how_compatibility);
        res.getString(R.string.pref_key_forced_rotation_options_how_full_screen);


        SettingsRepository repository = new SettingsRepository(activity, false);

        prefController = new OrientationController(this, repository);

        // Registered last, after prefController is assigned, so the first change callback always
        // finds a controller.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final boolean onPreferenceTreeClick(Preference pref) {
        // Returning false reports the click as not handled here.
        return false;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Only the key is passed on; the SharedPreferences argument is not forwarded.
        prefController.onPreferenceChanged(key);
    }
}
