/*
 * Filters the app picker's grid as the search text changes. The spinner chooses the list:
 * recommended at position 0, all apps otherwise. That list becomes grid items, and only items
 * whose label contains the query, ignoring case, are submitted.
 */
package launcher;

import androidx.appcompat.widget.SearchView;
import androidx.picker.model.AppData;
import androidx.picker.widget.CoverLauncherAppListHandler;

import com.samsung.android.priretor.view.CoverLauncherAppPickerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The picker's search: the grid shows the apps of the chosen list whose label holds the text.
 */
public final class AppSearchQueryListener implements SearchView.OnQueryTextListener {
    public final CoverLauncherAppPickerActivity activity;

    public AppSearchQueryListener(CoverLauncherAppPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting runs the same filter as typing.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String text) {
        ArrayList apps = activity.allAppsSpinner.getSelectedItemPosition() == 0 ? activity.recommendAppList : activity.allAppList;
        // A list not loaded yet leaves the grid as it is, though the query still counts as
        // handled.
        if (apps == null) {
            return true;
        }
        // For example, " Cam " becomes "cam" and matches "Camera". An empty query keeps every
        // labelled app.
        String query = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        List<AppData> shown = new ArrayList<>();
        for (AppData app : CoverLauncherAppListHandler.gridData(activity, apps)) {
            // Apps without a label are never shown.
            if (app.getLabel() != null && app.getLabel().toString().toLowerCase(Locale.ROOT).contains(query)) {
                shown.add(app);
            }
        }
        activity.appPickerGridView.submitList(shown);
        return true;
    }
}
