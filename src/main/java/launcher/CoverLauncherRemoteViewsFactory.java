package launcher;

import android.content.Context;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.samsung.android.almenex.R;

import java.util.ArrayList;

import priretor.launcher.CoverLauncherItem;
import priretor.launcher.CoverLauncherWidgetUtils;

/**
 * The legacy cover launcher widget's grid: one icon for each app saved on a launcher slot, read
 * again each time the widget's data changes.
 */
public final class CoverLauncherRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public Context context;
    public ArrayList<CoverLauncherItem> launcherItems = new ArrayList<>();

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onDataSetChanged() {
        // Mode 1: the saved apps only; the settings screen's add placeholder has no place here.
        launcherItems = CoverLauncherWidgetUtils.loadLauncherItems(context, 1);
    }

    @Override
    public final void onDestroy() {
        launcherItems.clear();
    }

    @Override
    public final int getCount() {
        return launcherItems.size();
    }

    @Override
    public final RemoteViews getViewAt(int position) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.cover_launcher_widget_item);
        if (position < launcherItems.size()) {
            CoverLauncherWidgetUtils.INSTANCE.setAppIcon(context, views, launcherItems.get(position).packageName);
        }
        return views;
    }

    @Override
    public final RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }
}
