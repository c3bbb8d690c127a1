package launcher;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.samsung.android.priretor.view.CoverLauncherSettingsActivity;

import java.util.ArrayList;

import priretor.launcher.CoverLauncherItem;

/**
 * Loads, off the main thread, the apps the picker offers for a slot: every package with a launcher
 * activity that is not this app and not already on a slot. The screen keeps them in pendingApps
 * (the picker's "all" list); no recommendation source is known, so removedApps (its recommended
 * list) is left empty and the picker opens on "all".
 */
public final class CallRecord extends AsyncTask<Void, Void, ArrayList<String>> {
    public final CoverLauncherSettingsActivity activity;

    public CallRecord(CoverLauncherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... voids) {
        ArrayList<String> used = new ArrayList<>();
        for (Object item : activity.selectedApps) {
            used.add(((CoverLauncherItem) item).packageName);
        }
        ArrayList<String> packages = new ArrayList<>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!packageName.equals(activity.getPackageName()) && !used.contains(packageName)
                    && !packages.contains(packageName)) {
                packages.add(packageName);
            }
        }
        return packages;
    }

    @Override
    protected void onPostExecute(ArrayList<String> packages) {
        activity.pendingApps.clear();
        activity.pendingApps.addAll(packages);
    }
}
