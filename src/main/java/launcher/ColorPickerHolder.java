/*
 * Binds the settings screen's selectedApps to square icon views, one per slot. getView reuses an
 * ImageView and sizes it from a dimension. It draws the app icon or the add placeholder, then sets
 * a click that starts the picker for a result, passing the slot index and the screen's pendingApps
 * and removedApps lists.
 */
package launcher;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.samsung.android.almenex.R;
import com.samsung.android.priretor.view.CoverLauncherAppPickerActivity;
import com.samsung.android.priretor.view.CoverLauncherSettingsActivity;

import priretor.launcher.CoverLauncherItem;

/**
 * The launcher slots of the settings screen: each app's icon, then the empty slot. A tap opens the
 * app picker for that slot (request 0) with the app lists that CallRecord loaded.
 */
public final class ColorPickerHolder extends BaseAdapter {
    public final CoverLauncherSettingsActivity activity;

    public ColorPickerHolder(CoverLauncherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count reads selectedApps live, so whoever edits that list must notify the adapter
        // for the grid to redraw.
        return activity.selectedApps.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.selectedApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when slots are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that is not an ImageView is dropped, and a new one is made.
        ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        int size = activity.getResources().getDimensionPixelSize(R.dimen.cover_launcher_settings_icon_size);
        icon.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        CoverLauncherItem item = (CoverLauncherItem) getItem(position);
        // Any type other than 1 is drawn as the add slot.
        if (item.type == 1) {
            icon.setImageDrawable(item.icon);
            icon.setContentDescription(item.packageName);
        } else {
            icon.setImageResource(R.drawable.ic_add_apps);
            icon.setContentDescription(activity.getString(R.string.str_cover_launcher_add_app));
        }
        // The listener captures this position, so each bind replaces it with the slot the view now
        // shows.
        icon.setOnClickListener(v -> {
            Intent intent = new Intent(activity, CoverLauncherAppPickerActivity.class);
            intent.putExtra("key_app_item_index", position);
            // The lists are read at tap time, so apps loaded after binding are still passed.
            intent.putStringArrayListExtra("key_package_all_app_list", activity.pendingApps);
            intent.putStringArrayListExtra("key_package_recommend_app_list", activity.removedApps);
            activity.startActivityForResult(intent, CoverLauncherSettingsActivity.REQUEST_APP_PICK);
        });
        return icon;
    }
}
