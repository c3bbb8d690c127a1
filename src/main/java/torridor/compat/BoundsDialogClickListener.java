/*
 * Handles a click on the bounds compat dialog for one package and mode. When the box is checked,
 * it saves the do-not-show choice. For mode 1 it records the package as notified in both the
 * manager's set and the secure setting. For button -1 in mode 1 it opens the per-app settings
 * screen with the package name.
 */
package torridor.compat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.analytics.SAEvent.Basic.OpenBoundsCompatSettingsFromDialog;
import com.samsung.android.analytics.SASetting.BoundsCompatDoNetShowAgainDialog;

import app.common.prefs.TorriDorSettings;
import analytics.logging.AnalyticsFacade;

import java.util.HashSet;

public final class BoundsDialogClickListener implements DialogInterface.OnClickListener {

    public final BoundsCompatManager holder;

    public final int mode;

    public final String packageName;

    public BoundsDialogClickListener(BoundsCompatManager manager, int mode, String packageName) {
        this.holder = manager;
        this.mode = mode;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BoundsCompatManager boundsCompatManager = this.holder;
        Context context = boundsCompatManager.context;
        TorriDorSettings displayCompatSettings2 = boundsCompatManager.settingsHelper;
        HashSet<String> hashSet = boundsCompatManager.notifiedPackages;
        // This write is what the content observer registered by BoundsCompatManager watches;
        // doNotShowAgain itself is not changed here.
        if (boundsCompatManager.observer.doNotShowBox.isChecked()) {
            Settings.Secure.putInt(((Context)displayCompatSettings2.source).getContentResolver(), "torridor_settings_do_not_show_custom_bounds_dialog", 1);
            AnalyticsFacade.saveSetting(new BoundsCompatDoNetShowAgainDialog(true));
        } 
        int i = this.mode;
        String str = this.packageName;
        if (i == 1) {
            HashSet<String> hashSet2 = displayCompatSettings2.getNotifiedPackages();
            // Merging the stored list first keeps packages saved earlier when the list is
            // rewritten.
            if (hashSet2 != null && !hashSet2.isEmpty())
                hashSet.addAll(hashSet2); 
            // Nothing is written when the package is already known.
            if (!hashSet.contains(str)) {
                hashSet.add(str);
                // Persist the notified packages as a comma-separated list.
                StringBuilder stringBuilder = new StringBuilder();
                for (String str2 : hashSet) {
                    stringBuilder.append(str2);
                    stringBuilder.append(",");
                }
                // Each name is followed by a comma, so {a, b} becomes "a,b," in HashSet iteration
                // order.
                String str3 = stringBuilder.toString();
                Settings.Secure.putString(((Context)displayCompatSettings2.source).getContentResolver(), "torridor_settings_display_compat_package_notified", str3);
            } 
        } 
        Log.i("TorriDorApp-Impl", "onClickBoundsCompatDialog, " + str + " (" + i + "), which=" + which);
        if (which == -1) {
            Intent intent;
            // Only mode 1 has a target screen; other modes start no activity and send no event.
            if (i != 1) {
                intent = null;
            } else {
                // Named rather than class-referenced: the per-app display compat screen is built apart.
                intent = new Intent().setClassName(context, "com.samsung.android.torridor.view.DisplayCompatSettings");
            } 
            if (intent != null) {
                // suggested_package_name passes the package to the opened screen.
                intent.putExtra("suggested_package_name", str);
                intent.setFlags(335544320);
                context.startActivity(intent);
                AnalyticsFacade.sendEvent(new OpenBoundsCompatSettingsFromDialog(i));
            } 
        } 
    }
}
