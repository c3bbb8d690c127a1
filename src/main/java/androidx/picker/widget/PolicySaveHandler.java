package androidx.picker.widget;

import android.os.Handler;
import android.os.Message;

import app.graphics.SettingsLoader;

import app.almenex.settings.MapSettingsStore;

import com.samsung.android.almenex.view.PackagePolicySettingsBase;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The per-app policy screens' handler (PickerMessageHandler's type 2): a toggle posts message 1,
 * the all-apps switch message 2, and the changes gathered until then are saved together.
 */
public final class PolicySaveHandler extends Handler {
    public final PackagePolicySettingsBase owner;

    public PolicySaveHandler(PackagePolicySettingsBase activity) {
        this.owner = activity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        int kind = message.what;
        // Message 2 passes true as the loader's last argument and message 1 passes false.
        // Nothing starts while appExtras is empty.
        if (kind == 1 || kind == 2) {
            PackagePolicySettingsBase packagePolicySettingsBase = this.owner;
            boolean isSecondKind = kind == 2;
            ConcurrentHashMap concurrentHashMap = packagePolicySettingsBase.appExtras;
            if (concurrentHashMap.isEmpty()) {
                return;
            }
            new SettingsLoader(packagePolicySettingsBase, MapSettingsStore.obtain(packagePolicySettingsBase, packagePolicySettingsBase.settingsKey), concurrentHashMap, isSecondKind).start();
        }
    }
}
