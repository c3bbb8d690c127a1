package com.samsung.android.almenex.view;

import app.dispatch.MultiRoleHolder;

import android.os.Bundle;
import android.os.UserHandle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.picker.widget.SeslAppPickerGridView;
import androidx.picker.widget.q_2;

import app.graphics.ModeDispatcher;

import app.multiwindow.MultiTaskRunnable;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.almenex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import app.receiver.AppCompatBaseActivity;

import compat.ViewCompatHelper;
import compat.ViewCompat;

import app.jalronex.gts.ItemHelper;

import app.almenex.settings.SettingsRepository;

import app.dispatch.DispatchHolder;

import analytics.logging.AnalyticsLocal;

public class LongLiveAppPackageList extends AppCompatBaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public ArrayList appList;
    public q_2 appListAdapter;
    public SettingsRepository appListLoader;
    public SeslAppPickerGridView appPickerGrid;
    public HashMap appInfoMap;
    public int userId;
    public String keepProcessPackageName;

    public final void initViews(Bundle savedInstanceState) {
        // This is the only super.onCreate call for the activity, so onCreate must call initViews
        // before touching any view or field set here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extended_layout_with_app_picker_grid_view);
        SeslAppPickerGridView pickerView = findViewById(R.id.app_picker_view);
        appPickerGrid = pickerView;
        pickerView.semSetRoundedCornerColor(15, getColor(R.color.app_custom_statusbar_bg));
        pickerView.semSetRoundedCorners(15);
        // Applies the picker's list order before any list is handed to the grid.
        appPickerGrid.setAppListOrder(2);
        String string = getResources().getString(R.string.str_force_keep_process_title);
        // The title goes to both the collapsing toolbar and the toolbar so it shows in expanded
        // and collapsed states.
        if (string != null) {
            ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setTitle(string);
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(string);
            setSupportActionBar(toolbar);
        }
        appPickerGrid.setOnItemClickEventListener(new MultiRoleHolder(this, 4));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        initViews(savedInstanceState);
        appListLoader = new SettingsRepository(this, false);
        appList = new ArrayList();
        appInfoMap = new HashMap<String, String>();
        appListAdapter = new q_2(this, 1);

        // May be null when the intent has no such extra.
        keepProcessPackageName = getIntent().getStringExtra("keep_process_package_name");
        userId = UserHandle.semGetMyUserId();
        LinearLayout scrollView = findViewById(R.id.scroll_view);
        if (scrollView != null) {
            ModeDispatcher insetsListener = new ModeDispatcher(1);
            // Ensures ViewCompat is initialized before the listener is set
            WeakHashMap viewMap = ViewCompat.viewMap;
            ViewCompatHelper.setOnApplyWindowInsetsListener(scrollView, insetsListener);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ItemHelper itemHelper = new ItemHelper(this);
        DispatchHolder dispatchHolder = new DispatchHolder(this, 7);
        ((AnalyticsLocal) itemHelper.secondary).getClass();
        AnalyticsLocal.logDebug("getPackageList");
        ArrayList arrayList = new ArrayList();
        // The package list is built on a separate thread each time the screen resumes.
        new Thread(new MultiTaskRunnable(itemHelper, arrayList, dispatchHolder, 2)).start();


        // Passes the current appList right away, which is still empty on the first resume.
        appPickerGrid.W0(appList);
    }
}
