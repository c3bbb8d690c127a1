package app.graphics;

import android.content.DialogInterface;

import com.samsung.android.almenex.view.PackagePolicySettingsBase;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object owner;

    public CancelListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        int kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                ((AlmeNexSettingsFragment) owner).longLiveAppPref.I(false);
                break;
            default:
                // Any kind other than 0 lands here and treats owner as PackagePolicySettingsBase.
                // The task is cancelled before the dialog closes and the activity finishes.
                PackagePolicySettingsBase base = (PackagePolicySettingsBase) owner;
                base.loadTask.cancel(true);
                base.loadingDialog.dismiss();
                base.finish();
        }
    }
}
