package app.graphics;

import android.content.DialogInterface;

import com.samsung.android.almenex.view.PackagePolicySettingsBase;

/**
 * Back on the policy screens' loading dialog (CancelListener's kind 1) stops the load and leaves
 * the screen.
 */
public final class PolicyLoadCancelListener implements DialogInterface.OnCancelListener {
    public final Object owner;

    public PolicyLoadCancelListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Order matters: the load task is cancelled before the dialog closes and the
        // activity finishes.
        PackagePolicySettingsBase base = (PackagePolicySettingsBase) owner;
        // Passing true to cancel lets a running load be interrupted.
        base.loadTask.cancel(true);
        base.loadingDialog.dismiss();
        base.finish();
    }
}
