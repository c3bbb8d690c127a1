package app.graphics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.samsung.android.priretor.view.CoverLauncherSettingsActivity;

/**
 * Update on the cover launcher's always-on-display dialog opens the store page of the AOD service
 * (ClickDialogListener's kind 1).
 */
public final class AodUpdateClickListener implements DialogInterface.OnClickListener {
    public final Object owner;

    public AodUpdateClickListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object owner = this.owner;
        Activity activity = ((CoverLauncherSettingsActivity) owner).context;
        // With no context, the click does nothing.
        if (activity != null) {
            Intent intent2 = new Intent();
            intent2.setData(Uri.parse("samsungapps://ProductDetail/" + "com.samsung.android.app.aodservice/" + "?source=" + "Always On Display"));
            try {
                // If no app handles this deep link, the failure is only logged and the
                // dialog action ends quietly. No result is asked for: request 0 is the app pick.
                activity.startActivity(intent2);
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
