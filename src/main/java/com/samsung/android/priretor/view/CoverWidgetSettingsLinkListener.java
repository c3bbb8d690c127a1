package com.samsung.android.priretor.view;

import android.view.View;

import com.samsung.android.coverstar.CoverLauncherLauncherWidgetProvider;

import priretor.launcher.PrireTorUtils;

/**
 * "Cover screen widgets" on the cover launcher settings opens the system's cover widget settings
 * for the cover launcher widget.
 */
public final class CoverWidgetSettingsLinkListener implements View.OnClickListener {
    public final CoverLauncherSettingsActivity activity;

    public CoverWidgetSettingsLinkListener(CoverLauncherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PrireTorUtils.INSTANCE.openWidgetSettings(activity, CoverLauncherLauncherWidgetProvider.class);
    }
}
