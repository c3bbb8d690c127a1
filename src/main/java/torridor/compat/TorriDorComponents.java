package torridor.compat;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;
import android.provider.Settings;

import app.common.prefs.DisplayCompatSettings2;
import app.helper.ReportHelper;
import app.almenex.coroutine.SettingsObserver;

/**
 * The manager is built last because its constructor reads context, settingsHelper, modeStore and
 * eventSink from this object.
 */
public final class TorriDorComponents {

    public final Context context;

    public final Handler handler;

    public final SettingsObserver eventSink;

    public final DisplayCompatSettings2 settingsHelper;

    public final BoundsCompatCallback callback;

    public final ReportHelper modeStore;

    public final BoundsCompatManager manager;

    public TorriDorComponents(Context context) {
        this.context = context;
        // new Handler() binds to the constructing thread's Looper and throws if that thread has
        // none.
        this.handler = new Handler();
        this.eventSink = new SettingsObserver(this, this.handler, 2);
        this.settingsHelper = new DisplayCompatSettings2(context, 9);
        this.callback = new BoundsCompatCallback(this);
        this.modeStore = new ReportHelper(context, "TorriDorApp-Impl");
        this.manager = new BoundsCompatManager(this);
    }

    public final void applyContinuityMode() {
        // A missing setting reads as 0, so continuity mode is applied only for an explicit 1. The
        // front screen is set on in every case.
        int continuityMode = Settings.Secure.getInt(((Context)this.settingsHelper.source).getContentResolver(), "torridor_settings_app_continuity_mode_setting", 0);
        ReportHelper reportHelper = this.modeStore;
        if (continuityMode == 1)
            reportHelper.setAppContinuityMode(UserHandle.semGetMyUserId());
        reportHelper.setFrontScreenOn(true);
    }
}
