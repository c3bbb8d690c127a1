/*
 * Fills the cover launcher picker's grid on the looper it is given. Message 0 picks the
 * recommended list (arg1 0) or the full list, turns each package name into grid data, and shows
 * either the grid or the no-apps text. The owner must be a CoverLauncherAppPickerActivity, whose
 * lists, views and progress bar are read and changed directly. Android views may only be touched
 * on their own thread, so the looper must be the one the views belong to.
 */
package androidx.picker.widget;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.UserHandle;

import androidx.picker.model.AppData;

import app.cover.launcher.CoverLauncherAppPickListener;

import appdata.AppComponentKey;

import com.samsung.android.priretor.view.CoverLauncherAppPickerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the cover launcher picker's chosen list in its grid (PickerMessageHandler's type 4).
 */
public final class CoverLauncherAppListHandler extends Handler {
    public final Object owner;

    public CoverLauncherAppListHandler(Object owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        CoverLauncherAppPickerActivity coverLauncherAppPickerActivity = (CoverLauncherAppPickerActivity) this.owner;
        // Other message codes are ignored, and the progress bar is left as it is.
        if (message.what == 0) {
            ArrayList apps = message.arg1 == 0 ? coverLauncherAppPickerActivity.recommendAppList : coverLauncherAppPickerActivity.allAppList;
            // A null list and an empty list both show the no-apps text instead of the grid.
            if (apps != null && apps.size() > 0) {
                // Grid data for the chosen list's installed apps, with icon and label.
                List list = gridData(coverLauncherAppPickerActivity, apps);
                coverLauncherAppPickerActivity.appPickerGridView.setAppListOrder(2);
                coverLauncherAppPickerActivity.appPickerGridView.setOnItemClickEventListener(new CoverLauncherAppPickListener(coverLauncherAppPickerActivity));
                coverLauncherAppPickerActivity.appPickerGridView.submitList(list);
                // 8 is View.GONE and 0 is View.VISIBLE, so the hidden text gives its layout space
                // to the grid.
                coverLauncherAppPickerActivity.noAppsText.setVisibility(8);
                coverLauncherAppPickerActivity.appPickerGridView.setVisibility(0);
            } else {
                coverLauncherAppPickerActivity.appPickerGridView.setVisibility(8);
                coverLauncherAppPickerActivity.noAppsText.setVisibility(0);
            }
            // The spinner is hidden in both branches once a message 0 has been handled.
            coverLauncherAppPickerActivity.progressBar.setVisibility(8);
        }
    }

    /**
     * Looks up each entry as a package name for the current user. The result keeps the input order
     * but leaves out packages that are no longer installed, so three names with one uninstalled
     * give two items.
     */
    public static List<AppData> gridData(CoverLauncherAppPickerActivity activity, List<?> packages) {
        PackageManager packageManager = activity.getPackageManager();
        List<AppData> list = new ArrayList<>();
        for (Object packageName : packages) {
            try {
                ApplicationInfo info = packageManager.getApplicationInfo((String) packageName, 0);
                list.add(new AppData.GridAppDataBuilder(new AppComponentKey((String) packageName, UserHandle.myUserId()))
                        .setIcon(packageManager.getApplicationIcon(info))
                        .setLabel(packageManager.getApplicationLabel(info))
                        .build());
            } catch (PackageManager.NameNotFoundException e) {
                // An app removed since the list was made is left out.
            }
        }
        return list;
    }
}
