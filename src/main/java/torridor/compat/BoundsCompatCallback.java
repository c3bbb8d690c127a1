/*
 * Receives a binder callback when a package appears in a bounds compat mode, and posts either a
 * dialog task or a refresh task to the shared Handler.
 */
package torridor.compat;

import android.os.Handler;
import android.util.Log;

import app.graphics.BoundsCompatDialogTask;
import app.flow.BoundsCompatRefreshTask;

import com.samsung.android.core.IFoldStarCallback;

public final class BoundsCompatCallback extends IFoldStarCallback.Stub {

    public final TorriDorComponents components;

    public BoundsCompatCallback(TorriDorComponents components) {
        this.components = components;
    }

    @Override
    public final void onBoundsCompatPackageAppeared(int mode, String packageName) {
        TorriDorComponents c = components;
        BoundsCompatManager manager = c.manager;
        Handler handler = c.handler;
        boolean doNotShow = manager.doNotShowAgain;
        boolean notified = manager.notifiedPackages.contains(packageName);
        Log.v("TorriDorApp-Impl", "onBoundsCompatPackageAppeared, mode=" + mode + ", packageName=" + packageName + ", doNotShow=" + doNotShow + ", notified=" + notified);
        // The dialog is offered only for mode 1, for a non-null package not yet notified, while
        // do-not-show is off; every other case posts a refresh.
        if (!doNotShow && !notified && packageName != null && mode == 1) {
            handler.post(new BoundsCompatDialogTask(mode, manager, packageName));
        } else {
            handler.post(new BoundsCompatRefreshTask(manager));
        }
    }
}
