/*
 * A worker thread that merges a batch of pending package policy changes into stored settings and
 * reports them to the activity. The constructor moves the caller's entries into its own map and
 * empties the caller's map, so later additions there aren't seen by this thread. run holds the
 * static sLock for the whole merge. It loads stored entries through the callback, overlays the
 * pending ones and saves. It then posts a list refresh if any system package changed, and finally
 * passes the batch to savePolicies and onPolicyApplied.
 */
package app.graphics;

import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import app.flow.PolicyListRefreshTask;
import app.almenex.settings.DeviceUtil;
import app.almenex.settings.MapSettingsStore;

import com.samsung.android.almenex.view.PackagePolicySettingsBase;

public final class SettingsLoader extends Thread {
    public final PackagePolicySettingsBase activity;
    public final MapSettingsStore callback;
    public final boolean flag;
    public final ConcurrentHashMap processed;
    public final ConcurrentHashMap pending;

    public SettingsLoader(PackagePolicySettingsBase activity, MapSettingsStore eventCallback, ConcurrentHashMap pendingData, boolean flag) {
        this.processed = new ConcurrentHashMap();
        this.pending = new ConcurrentHashMap();
        this.activity = activity;
        this.callback = eventCallback;
        this.pending.putAll(pendingData);
        pendingData.clear();
        this.flag = flag;
    }

    /**
     * Posts at most one PolicyListRefreshTask to the activity's handler, as soon as any system
     * package is found as a key in map.
     */
    public final void notifyIfSuggested(ConcurrentHashMap map) {
        Iterator it = DeviceUtil.systemPackages.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (map.containsKey((String) it.next())) {
                this.activity.messageHandler.post(new PolicyListRefreshTask(this));
                break;
            }
        }
    }

    @Override
    public final void run() {
        synchronized (PackagePolicySettingsBase.sLock) {
            try {
                if (this.callback != null) {
                    this.callback.load(this.processed);
                }
                // Pending entries overwrite loaded ones with the same key: loaded a=1, b=2 with
                // pending b=5 saves a=1, b=5. With no callback, nothing is loaded or saved, and
                // processed holds only the pending batch.
                this.processed.putAll(this.pending);
                if (this.callback != null) {
                    this.callback.save(this.processed);
                }
                notifyIfSuggested(this.pending);
                this.activity.savePolicies(this.pending);
                this.activity.onPolicyApplied(this.flag, this.pending);
            } catch (Exception e) {
                Log.e("AlmeNexApp-PackagePolicySettingsBase", "Failed to convert settings", e);
            }
        }
    }
}
