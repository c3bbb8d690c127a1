/*
 * Settings screen for the cover launcher. It loads the saved launcher items into a grid. It takes
 * an app chosen in the picker and writes it into the item list, then saves the list and refreshes
 * the widget on a background thread. Each resume checks the installed AOD service version. An old
 * or missing service gets a reusable update dialog, and any other case runs CallRecord. The dialog
 * is hidden on pause and released on destroy.
 */
package com.samsung.android.priretor.view;

import app.flow.LauncherWidgetRefreshTask;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.SemView;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import app.graphics.AodUpdateClickListener;

import app.receiver.AppCompatBaseActivity;

import com.samsung.android.almenex.R;

import priretor.launcher.CoverLauncherWidgetUtils;

import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;

import launcher.CallRecord;
import priretor.launcher.CoverLauncherItem;
import launcher.ColorPickerHolder;

public class CoverLauncherSettingsActivity extends AppCompatBaseActivity {

    public static final int REQUEST_APP_PICK = 0;

    /**
     * Set to this in onCreate and used wherever the helpers and dialogs need a Context.
     */
    public CoverLauncherSettingsActivity context;
    public ArrayList selectedApps;
    public final ArrayList pendingApps = new ArrayList();
    public final ArrayList removedApps = new ArrayList();
    public GridView appGrid;

    public ColorPickerHolder appAdapter;
    public AlertDialog aodUpdateDialog;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        setContentView((int) R.layout.cover_launcher_activity_cover_screen_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar channelFactory = getSupportActionBar();
        if (channelFactory != null) {
            channelFactory.setDisplayHomeAsUpEnabled(true);
        }
        ViewGroup menuGoToCoverWidgetSetting = (ViewGroup) findViewById(R.id.menu_go_to_cover_widget_setting);
        SemView.setRoundedCornerColor(menuGoToCoverWidgetSetting, 15, getColor(R.color.app_custom_statusbar_bg));
        menuGoToCoverWidgetSetting.setOnClickListener(new CoverWidgetSettingsLinkListener(this));
        ViewGroup menuSelectAppForLauncher = (ViewGroup) findViewById(R.id.launcher_item_layout);
        SemView.setRoundedCornerColor(menuSelectAppForLauncher, 15, getColor(R.color.app_custom_statusbar_bg));
        selectedApps = CoverLauncherWidgetUtils.loadLauncherItems(context, 2);
        appGrid = (GridView) findViewById(R.id.menu_select_app_grid);
        appAdapter = new ColorPickerHolder(this);
        appGrid.setAdapter(appAdapter);
        // Five or more items give five columns; fewer give one column per item. For example, 12
        // items give 12/5 = 2 > 0, so 5 columns, while 3 items give 3/5 = 0, so 3 columns.
        appGrid.setNumColumns(selectedApps.size() / 5 > 0 ? 5 : selectedApps.size());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent contents) {
        super.onActivityResult(requestCode, resultCode, contents);
        int appItemPosition;
        // -1 is Activity.RESULT_OK, so a cancelled picker changes nothing.
        if(resultCode == -1) {
            if(requestCode == REQUEST_APP_PICK) {
                // A missing index falls back to slot 0. The index must be below
                // selectedApps.size(), or the get() call below throws.
                appItemPosition = contents.getIntExtra("key_app_item_index", 0);
                String packageName = contents.getStringExtra("key_package_name");
                Drawable appIcon = CoverLauncherWidgetUtils.getAppIcon(context, packageName);
                // An item of type 1 at that slot is replaced in place. Any other item is pushed
                // one place later by an insert. For example, with [A, B, X] where X is not type 1,
                // picking for slot 2 gives [A, B, new, X].
                if (((CoverLauncherItem) selectedApps.get(appItemPosition)).type == 1) {
                    selectedApps.set(appItemPosition, new CoverLauncherItem(1, appIcon, packageName));
                } else {
                    selectedApps.add(appItemPosition, new CoverLauncherItem(1, appIcon, packageName));
                }
                // The list is saved before the grid is redrawn and before the refresh thread
                // starts.
                CoverLauncherWidgetUtils.saveLauncherApps(context, selectedApps);
                // The item count may have grown by the insert above, so the column count is worked
                // out again with the same rule as onCreate.
                appGrid.setNumColumns(selectedApps.size() / 5 > 0 ? 5 : selectedApps.size());
                appAdapter.notifyDataSetChanged();
                // Runs the widget refresh off the UI thread.
                new Thread(new LauncherWidgetRefreshTask(this)).start();
            }
        }
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Dialog dialog = aodUpdateDialog;
        if(dialog != null && dialog.isShowing()) {
            // hide() keeps the dialog object, so onResume can show the same instance again instead
            // of building a new one.
            aodUpdateDialog.hide();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing and clearing the reference lets the dialog's window go away with the
        // activity.
        if (aodUpdateDialog != null) {
            aodUpdateDialog.dismiss();
            aodUpdateDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!isAodVersionSupported()) {
            // Showing a dialog on an activity that is finishing or destroyed would fail, so both
            // cases are skipped.
            if (!isFinishing() && !isDestroyed()) {
                Dialog dialog = aodUpdateDialog;
                if (dialog == null || !dialog.isShowing()) {
                    // The dialog is built only once and reused on later resumes.
                    if (aodUpdateDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(context.getString(R.string.str_cover_launcher_setting_aod_update_dialog_msg, new Object[]{context.getString(R.string.str_cover_launcher_aod_name)})).setPositiveButton(context.getString(R.string.str_cover_launcher_setting_aod_update_dialog_update), new AodUpdateClickListener(this));
                        aodUpdateDialog = builder.create();
                        // Touches outside the dialog do not close it.
                        aodUpdateDialog.setCanceledOnTouchOutside(false);
                    }
                    aodUpdateDialog.show();
                }
            }
        } else {
            // Runs only when the AOD service meets the minimum version.
            new CallRecord(this).execute(new Void[0]);
        }
    }
    // Checks that the installed AOD service is at least the required version
    public final boolean isAodVersionSupported() {
        long longVersionCode;
        Context context2 = context;
        try {
            // If the package is not installed, the version becomes -1 and the check returns false.
            // Any version code of at least 713003000 passes.
            longVersionCode = context2.getPackageManager().getPackageInfo("com.samsung.android.app.aodservice", 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CoverLauncherWidgetUtils", "NameNotFoundException : " + e);
            longVersionCode = -1;
        }
        return longVersionCode >= 713003000L;
    }
}
