package app.graphics;

import android.content.DialogInterface;

/**
 * Cancelling the keep-process warning turns the switch off again (CancelListener's kind 0).
 */
public final class LongLiveAppCancelListener implements DialogInterface.OnCancelListener {
    public final Object owner;

    public LongLiveAppCancelListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Object owner = this.owner;
        ((AlmeNexSettingsFragment) owner).longLiveAppPref.setChecked(false);
    }
}
