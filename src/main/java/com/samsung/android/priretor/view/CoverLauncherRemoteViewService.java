/*
 * Gives the widget host a new CoverLauncherRemoteViewsFactory for each view-factory request,
 * storing this service in the factory's context field before returning it.
 */
package com.samsung.android.priretor.view;

import android.content.Intent;
import android.widget.RemoteViewsService;

import launcher.CoverLauncherRemoteViewsFactory;

public class CoverLauncherRemoteViewService extends RemoteViewsService {
    @Override // android.widget.RemoteViewsService
    public final RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        CoverLauncherRemoteViewsFactory remoteFactory = new CoverLauncherRemoteViewsFactory();
        remoteFactory.context = this;
        intent.getIntExtra("appWidgetId", 0);
        return remoteFactory;
    }
}
