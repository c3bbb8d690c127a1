/*
 * Handles a dialog button press and ignores which button was pressed. Kind 0 opens the package
 * list screen with the stored long-live package name as an extra. Any other kind tries to open a
 * fixed product-detail deep link from the owner's context, and only logs when no app can handle
 * it.
 */
package app.graphics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.samsung.android.priretor.view.CoverLauncherSettingsActivity;
import com.samsung.android.almenex.view.LongLiveAppPackageList;

import app.almenex.settings.SettingsKey;

public final class ClickDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClickDialogListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                AlmeNexSettingsFragment almeNexSettingsFragment = (AlmeNexSettingsFragment) owner;
                Intent intent = new Intent(almeNexSettingsFragment.activity, LongLiveAppPackageList.class);
                intent.putExtra("keep_process_package_name", almeNexSettingsFragment.settingsStore.get(SettingsKey.LONG_LIVE_APP_PACKAGE_NAME));
                // 536870912 is 0x20000000, Intent.FLAG_ACTIVITY_SINGLE_TOP, so an instance already
                // at the top of the task is reused instead of being stacked. The intent and 3 are
                // then passed to V.
                intent.setFlags(536870912);
                almeNexSettingsFragment.V(intent, 3);
                return;
            default:
                Activity activity = ((CoverLauncherSettingsActivity) owner).context;
                // A null context leaves nothing to launch from, so the click does nothing.
                if (activity != null) {
                    Intent intent2 = new Intent();
                    intent2.setData(Uri.parse("samsungapps://ProductDetail/" + "com.samsung.android.app.aodservice/" + "?source=" + "Always On Display"));
                    try {
                        // The intent has data but no action or component. If no installed app
                        // resolves the URI, startActivityForResult throws
                        // ActivityNotFoundException, which is logged and swallowed. The request
                        // code is 0.
                        activity.startActivityForResult(intent2, 0);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Log.e("CoverLauncherWidgetUtils", "ActivityNotFoundException : " + e);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
