package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.picker.model.AppData;
import androidx.picker.widget.SeslAppPickerGridView;

import com.samsung.android.almenex.view.LongLiveAppPackageList;

/**
 * A tap on an app of the keep-process picker returns its package as selected_app_name and closes
 * the picker (MultiRoleHolder's kind 4).
 */
public final class LongLiveAppPickListener implements SeslAppPickerGridView.OnItemClickEventListener {
    public final LongLiveAppPackageList owner;

    public LongLiveAppPickListener(LongLiveAppPackageList owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onClick(View view, AppData appData) {
        owner.setResult(Activity.RESULT_OK, new Intent().putExtra("selected_app_name", appData.getPackageName()));
        owner.finish();
        return true;
    }
}
