/*
 * Lets the user choose an app for one cover launcher slot. The launching intent supplies the slot
 * index and two package-name lists, one for all apps and one for recommended apps. The list-mode
 * spinner, the search view and the main-looper handler each get this activity, so they can read
 * these fields and views. Pressing back first closes an open search and only then leaves the
 * screen.
 */
package com.samsung.android.priretor.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;
import androidx.picker.widget.SeslAppPickerGridView;
import androidx.picker.widget.CoverLauncherAppListHandler;

import app.receiver.AppCompatBaseActivity;
import compat.LabelProvider;

import app.graphics.StableVerticalInsetListener;

import com.samsung.android.almenex.R;

import java.util.ArrayList;

import launcher.AppSearchClickListener;
import launcher.AppSearchQueryListener;

import launcher.SpinnerItemSelectedListener;

public class CoverLauncherAppPickerActivity extends AppCompatBaseActivity {

    public SearchView searchView;
    public AppCompatSpinner allAppsSpinner;
    public SeslAppPickerGridView appPickerGridView;
    public ProgressBar progressBar;
    public TextView descText;
    public TextView noAppsText;
    public int appItemIndex;
    public ArrayList allAppList;
    public ArrayList recommendAppList;

    /**
     * Built on the main looper, so any message it handles runs on the UI thread.
     */
    public final CoverLauncherAppListHandler mainHandler = new CoverLauncherAppListHandler(this, Looper.getMainLooper());

    public static final int REQUEST_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cover_launcher_activity_app_picker_layout);
        // Defaults to -1 when the caller sent no slot index.
        appItemIndex = getIntent().getIntExtra("key_app_item_index",-1);
        appPickerGridView = findViewById(R.id.app_picker_view);
        descText = findViewById(R.id.app_picker_desc_text);
        noAppsText = findViewById(R.id.app_picker_no_apps_text);

        Intent intent = getIntent();
        // Either list is null when its extra is absent; the spinner pre-selection below checks for
        // null before calling size().
        allAppList = intent.getStringArrayListExtra("key_package_all_app_list");
        recommendAppList = intent.getStringArrayListExtra("key_package_recommend_app_list");

        progressBar = findViewById(R.id.app_picker_progress);

        allAppsSpinner = findViewById(R.id.all_apps_spinner);
        String[] labels = getResources().getStringArray(R.array.all_apps_spinner_list);
        ArrayAdapter allAppsAdapter = new LabelProvider(this, R.layout.all_apps_spinner_item, labels);
        allAppsAdapter.setDropDownViewResource(R.layout.all_apps_spinner_dropdown_item);
        allAppsSpinner.setAdapter(allAppsAdapter);
        allAppsSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this,0));
        // Select the second entry when there are no recommended apps
        int pos = (recommendAppList != null && recommendAppList.size() == 0) ? 1 : 0;
        // A null recommended list keeps position 0. Only a non-null list with zero entries moves
        // the spinner to position 1, which triggers the listener on the second label.
        allAppsSpinner.setSelection(pos);

        searchView = (SearchView) findViewById(R.id.app_picker_search);
        // Clears any leftover query without submitting it, so the search starts empty.
        searchView.setQuery(null, false);
        searchView.setOnSearchClickListener(new AppSearchClickListener(this));
        searchView.setOnQueryTextListener(new AppSearchQueryListener(this));
        LinearLayout linearLayout = findViewById(R.id.linear_layout);
        linearLayout.setOnApplyWindowInsetsListener(new StableVerticalInsetListener());
    }

    @Override
    public final void onBackPressed() {
        // While the search is open, back collapses the search, shows the spinner again and consumes the
        // press. Only otherwise does the screen close.
        if (!searchView.isIconified()) {
            searchView.setQuery(null, false);
            searchView.setIconified(true);
            allAppsSpinner.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

}
