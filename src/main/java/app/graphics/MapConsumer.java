/*
 * Applies a per-entry action to map entries, chosen by kind. Kind 0 kills the processes of the
 * package named by the key. Kinds 1 to 3 forward the key and value to a lambda or callback. Any
 * other kind hands the target map's value for that key to MapEntryFunction for each entry
 * DeviceUtil's phone screen map lists for the package.
 */
package app.graphics;

import android.util.Log;

import app.compose.surface.ComposeLambda;
import app.almenex.settings.DeviceUtil;
import app.almenex.settings.ConsumerAdapter;

import com.samsung.android.torridor.view.DisplayCompatSettings;

import callback.Callback;
import mapping.MapEntryFunction;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public final class MapConsumer implements BiConsumer {

    public final int kind;
    public final Object target;

    public MapConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object key, Object value) {
        int kind = this.kind;
        Object target = this.target;

        switch (kind) {
            case 0:
                DisplayCompatSettings displayCompatSettings = (DisplayCompatSettings) target;
                try {
                    // System packages are never killed. Any other key must be an installed package
                    // name, since getApplicationInfo throws for an unknown one, and the catch
                    // below then logs and skips that entry only.
                    if (!DeviceUtil.systemPackages.contains(key)) {
                        String packageName = (String) key;
                        int uid = displayCompatSettings.getPackageManager().getApplicationInfo(packageName, 0).uid;
                        displayCompatSettings.activityManager.killProcesses(uid, packageName, "AlmeNexKill by user");
                        // The uid found for this package is reused for every entry the phone
                        // screen map lists for it, each passed through ConsumerAdapter with kind
                        // 1.
                        PackageKiller killer = new PackageKiller(displayCompatSettings, uid);
                        List list = (List) DeviceUtil.getPhoneScreenMap().get(packageName);
                        if (list != null) {
                            list.forEach(new ConsumerAdapter(killer, 1));
                        }
                    }
                } catch (Exception e) {
                    Log.w("AlmeNexApp-PackagePolicySettingsBase", "Failed to killPackageProcesses", e);
                }
                break;
            case 1:
                ((ComposeLambda)target).invoke(key, value);
                break;
            case 2:
                ((Callback)target).invoke(key, value);
                break;
            case 3:
                ((Callback)target).invoke(key, value);
                break;
            default:
                Map map = (Map) target;
                String packageName = (String) key;
                List list5 = (List) value;
                // Keys absent from the target map are skipped, and so is a package with no list in
                // the phone screen map.
                if (map.containsKey(packageName)) {
                    Object valueObject = map.get(packageName);
                    MapEntryFunction function = new MapEntryFunction(1, map, valueObject);
                    List targetList = (List) DeviceUtil.getPhoneScreenMap().get(packageName);
                    if (targetList != null) {
                        targetList.forEach(new ConsumerAdapter(function, 1));
                    }
                }
                break;
        }
    }
}
