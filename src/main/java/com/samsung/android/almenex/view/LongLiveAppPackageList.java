/*
 * Shows a grid of apps to pick from, with clicks handled by a listener that receives this
 * activity. onCreate first runs initViews, which calls the superclass onCreate, inflates the
 * layout and sets up the grid and toolbar. Only then does it create the settings repository, list,
 * map and list handler and read the target package name from the intent. Each onResume starts a
 * background thread with a list-loading task and submits appList to the grid.
 */
package com.samsung.android.almenex.view;

import app.dispatch.LongLiveAppPickListener;

import android.os.Bundle;
import android.os.UserHandle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.picker.widget.SeslAppPickerGridView;
import androidx.picker.widget.LongLiveAppListHandler;

import app.graphics.InsetsPaddingListener;

import app.multiwindow.LongLiveAppListTask;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.almenex.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.receiver.AppCompatBaseActivity;

import android.view.SemView;

import androidx.core.view.ViewCompat;

import app.almenex.settings.SettingsRepository;

import analytics.logging.AnalyticsLocal;

public class LongLiveAppPackageList extends AppCompatBaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public ArrayList appList;
    public LongLiveAppListHandler appListAdapter;
    public SettingsRepository appListLoader;
    public SeslAppPickerGridView appPickerGrid;
    public HashMap appInfoMap;
    public int userId;
    /**
     * Read from the keep_process_package_name extra, and null when that extra is absent.
     */
    public String keepProcessPackageName;

    public final void initViews(Bundle savedInstanceState) {
        // super.onCreate is called here, so initViews must be the first call in onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extended_layout_with_app_picker_grid_view);
        SeslAppPickerGridView pickerView = findViewById(R.id.app_picker_view);
        appPickerGrid = pickerView;
        SemView.setRoundedCornerColor(pickerView, 15, getColor(R.color.app_custom_statusbar_bg));
        SemView.setRoundedCorners(pickerView, 15);
        appPickerGrid.setAppListOrder(2);
        String string = getResources().getString(R.string.str_force_keep_process_title);
        // The same string titles both the collapsing toolbar and the plain toolbar, which then
        // becomes the support action bar.
        if (string != null) {
            ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setTitle(string);
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(string);
            setSupportActionBar(toolbar);
        }
        appPickerGrid.setOnItemClickEventListener(new LongLiveAppPickListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        initViews(savedInstanceState);
        appListLoader = new SettingsRepository(this, false);
        appList = new ArrayList();
        appInfoMap = new HashMap<String, String>();
        appListAdapter = new LongLiveAppListHandler(this);

        keepProcessPackageName = getIntent().getStringExtra("keep_process_package_name");
        userId = UserHandle.myUserId();
        LinearLayout scrollView = findViewById(R.id.scroll_view);
        if (scrollView != null) {
            InsetsPaddingListener insetsListener = new InsetsPaddingListener(1);
            ViewCompat.setOnApplyWindowInsetsListener(scrollView, insetsListener);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsLocal.logDebug("getPackageList");
        ArrayList arrayList = new ArrayList();
        // The task gets the package manager, a new empty list and this activity. start() returns
        // at once, so the submitList call below runs without waiting for the thread.
        new Thread(new LongLiveAppListTask(getPackageManager(), arrayList, this)).start();


        appPickerGrid.submitList(appList);
    }
}
