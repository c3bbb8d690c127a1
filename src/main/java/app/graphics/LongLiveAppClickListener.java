/*
 * Opens the LongLiveAppPackageList picker from the settings fragment when the keep-process warning
 * is confirmed. The stored long-live package name goes along as the keep_process_package_name
 * extra. The picker's choice comes back to the fragment's onActivityResult under request code 3.
 */
package app.graphics;

import android.content.DialogInterface;
import android.content.Intent;

import com.samsung.android.almenex.view.LongLiveAppPackageList;

import app.almenex.settings.SettingsKey;

/**
 * OK on the keep-process warning opens the app picker for result 3 (ClickDialogListener's kind 0).
 */
public final class LongLiveAppClickListener implements DialogInterface.OnClickListener {
    public final Object owner;

    public LongLiveAppClickListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object owner = this.owner;
        AlmeNexSettingsFragment almeNexSettingsFragment = (AlmeNexSettingsFragment) owner;
        Intent intent = new Intent(almeNexSettingsFragment.activity, LongLiveAppPackageList.class);
        intent.putExtra("keep_process_package_name", almeNexSettingsFragment.settingsStore.getString(SettingsKey.LONG_LIVE_APP_PACKAGE_NAME));
        intent.setFlags(536870912);
        almeNexSettingsFragment.startActivityForResult(intent, 3);
    }
}
