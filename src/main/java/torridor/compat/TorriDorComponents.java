/*
 * Builds and links the bounds compat parts around one Context: a Handler, a settings observer,
 * settings access, the binder callback, a FoldStarManagerHelper and the manager. Construction
 * order matters. BoundsCompatManager reads context, settingsHelper, modeStore and eventSink from
 * this object, so it is created last.
 */
package torridor.compat;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;
import android.provider.Settings;

import app.common.prefs.TorriDorSettings;
import app.helper.FoldStarManagerHelper;
import app.almenex.coroutine.TorriDorSettingsObserver;

public final class TorriDorComponents {

    public final Context context;

    public final Handler handler;

    public final TorriDorSettingsObserver eventSink;

    public final TorriDorSettings settingsHelper;

    public final BoundsCompatCallback callback;

    public final FoldStarManagerHelper modeStore;

    public final BoundsCompatManager manager;

    public TorriDorComponents(Context context) {
        this.context = context;
        // Handler() binds to the Looper of the constructing thread, so posted tasks run there.
        this.handler = new Handler();
        this.eventSink = new TorriDorSettingsObserver(this, this.handler);
        this.settingsHelper = new TorriDorSettings(context, 9);
        this.callback = new BoundsCompatCallback(this);
        this.modeStore = new FoldStarManagerHelper(context, "TorriDorApp-Impl");
        this.manager = new BoundsCompatManager(this);
    }

    public final void applyContinuityMode() {
        // A missing setting reads as 0. Only 1 turns on all-app continuity mode, while
        // front-screen-on is set true on every call.
        int continuityMode = Settings.Secure.getInt(((Context)this.settingsHelper.source).getContentResolver(), "torridor_settings_app_continuity_mode_setting", 0);
        FoldStarManagerHelper reportHelper = this.modeStore;
        if (continuityMode == 1)
            reportHelper.setAllAppContinuityMode(UserHandle.myUserId());
        reportHelper.setFrontScreenOnWhenAppContinuityMode(true);
    }

    /**
     * Runs when every stored setting is cleared: the packages already notified are forgotten, and
     * the framework gets an empty display compat list for the current user.
     */
    public final void reset() {
        this.manager.notifiedPackages.clear();
        this.manager.refreshForCurrentUser();
    }
}
