/*
 * Holds shared state for the bounds compat dialog: the in-memory set of notified packages and the
 * do-not-show flag, which is read once from settings here.
 */
package torridor.compat;

import android.content.Context;
import android.net.Uri;
import android.os.UserHandle;
import android.provider.Settings;

import app.common.prefs.TorriDorSettings;
import app.helper.FoldStarManagerHelper;
import app.settings3.DoNotShowDialog;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public final class BoundsCompatManager {

    public final Context context;

    public final TorriDorSettings settingsHelper;

    public final FoldStarManagerHelper modeStore;
    public final DoNotShowDialog observer;
    public final HashSet notifiedPackages = new HashSet<>();
    public boolean doNotShowAgain;

    public BoundsCompatManager(TorriDorComponents components) {
        this.context = components.context;
        this.settingsHelper = components.settingsHelper;
        this.modeStore = components.modeStore;

        this.observer = new DoNotShowDialog(this.context);
        this.doNotShowAgain = this.settingsHelper.isDoNotShowBoundsDialog();
        Uri prefsUri = Settings.Secure.getUriFor("torridor_settings_do_not_show_custom_bounds_dialog");
        // eventSink is notified when the do-not-show key changes; descendant URIs are not watched.
        this.context.getContentResolver().registerContentObserver(prefsUri, false, components.eventSink);
    }

    public final void refreshForCurrentUser() {
        int userId = UserHandle.myUserId();
        ConcurrentHashMap map = new ConcurrentHashMap();
        // setDisplayCompatPackages receives a new empty map for the calling user, with the flag
        // true.
        this.modeStore.setDisplayCompatPackages(userId, map, true);
    }
}
