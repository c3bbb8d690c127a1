/*
 * A Consumer of package names that asks the settings screen's policyController to kill each
 * package's processes. It always uses the single uid fixed at construction and the same reason
 * text as the key-based kill in MapConsumer.
 */
package app.graphics;

import com.samsung.android.torridor.view.DisplayCompatSettings;

import java.util.function.Consumer;

public final class PackageKiller implements Consumer {
    public final DisplayCompatSettings settings;
    public final int uid;

    public PackageKiller(DisplayCompatSettings displayCompatSettings, int uid) {
        this.settings = displayCompatSettings;
        this.uid = uid;
    }

    @Override
    public final void accept(Object obj) {
        String packageName = (String) obj;
        settings.policyController.killPackageProcesses(uid, packageName, "AlmeNexKill by user");
    }
}
