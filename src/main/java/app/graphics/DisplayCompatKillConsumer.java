/*
 * Works as a BiConsumer over a map keyed by package name and ignores the value. For a package that
 * is not a system package, it resolves the uid and kills the package's processes through the
 * policy controller. It then hands each entry of the package's phone-screen list to a
 * ConsumerAdapter wrapping a PackageKiller for the same uid. A failure, such as an uninstalled
 * package, is logged and ends the work for that key only.
 */
package app.graphics;

import android.util.Log;

import app.almenex.settings.DeviceUtil;
import app.almenex.settings.ConsumerAdapter;

import com.samsung.android.torridor.view.DisplayCompatSettings;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * Stops each app whose display-compat policy was saved, with its phone-screen packages
 * (MapConsumer's kind 0), so it starts again under the new policy.
 */
public final class DisplayCompatKillConsumer implements BiConsumer {

    public final Object target;

    public DisplayCompatKillConsumer(Object target) {
        this.target = target;
    }

    @Override
    public final void accept(Object key, Object value) {
        DisplayCompatSettings displayCompatSettings = (DisplayCompatSettings) target;
        try {
            if (!DeviceUtil.systemPackages.contains(key)) {
                String packageName = (String) key;
                int uid = displayCompatSettings.getPackageManager().getApplicationInfo(packageName, 0).uid;
                displayCompatSettings.policyController.killPackageProcesses(uid, packageName, "AlmeNexKill by user");
                PackageKiller killer = new PackageKiller(displayCompatSettings, uid);
                List list = (List) DeviceUtil.getPhoneScreenMap().get(packageName);
                // A package with no phone-screen entry has only its own processes killed.
                if (list != null) {
                    list.forEach(new ConsumerAdapter(killer, 1));
                }
            }
        } catch (Exception e) {
            Log.w("AlmeNexApp-PackagePolicySettingsBase", "Failed to killPackageProcesses", e);
        }
    }
}
