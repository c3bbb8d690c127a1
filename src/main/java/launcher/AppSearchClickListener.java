package launcher;

import android.view.View;

import com.samsung.android.priretor.view.CoverLauncherAppPickerActivity;

/**
 * Opening the picker's search hides the list spinner; Back closes the search and shows it again.
 */
public final class AppSearchClickListener implements View.OnClickListener {
    public final CoverLauncherAppPickerActivity activity;

    public AppSearchClickListener(CoverLauncherAppPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.allAppsSpinner.setVisibility(View.GONE);
    }
}
