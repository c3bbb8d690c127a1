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
import androidx.picker.widget.q_2;

import app.receiver.AppCompatBaseActivity;
import compat.LabelProvider;

import app.graphics.InsetsListener;

import com.google.android.material.datepicker.n_2;
import com.samsung.android.almenex.R;

import java.util.ArrayList;

import query.AppInfoQuery;

import launcher.SpinnerItemSelectedListener;

/**
 * Picker screen for one launcher slot. The slot index and the package lists arrive as intent
 * extras.
 */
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

    public final q_2 mainHandler = new q_2(this, Looper.getMainLooper(), 4);

    public static final int REQUEST_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cover_launcher_activity_app_picker_layout);
        // -1 when the caller sent no slot index.
        appItemIndex = getIntent().getIntExtra("key_app_item_index",-1);
        appPickerGridView = findViewById(R.id.app_picker_view);
        descText = findViewById(R.id.app_picker_desc_text);
        noAppsText = findViewById(R.id.app_picker_no_apps_text);

        Intent intent = getIntent();
        // Either list stays null when its extra is absent, and the code below must allow for that.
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
        // A null recommend list keeps position 0. Only a list that is present but empty moves the
        // selection to 1.
        allAppsSpinner.setSelection(pos);

        searchView = (SearchView) findViewById(R.id.app_picker_search);
        searchView.w(null);
        searchView.setOnSearchClickListener(new n_2(this,6));
        searchView.setOnQueryTextListener(new AppInfoQuery((Object) this,13));
        LinearLayout linearLayout = findViewById(R.id.linear_layout);
        linearLayout.setOnApplyWindowInsetsListener(new InsetsListener(1));
    }

    @Override
    public final void onBackPressed() {
        // While d0 is false, back collapses the search, shows the spinner again and consumes the
        // press. Only otherwise does the screen close.
        if (!searchView.d0) {
            searchView.w(null);
            searchView.setIconified(true);
            allAppsSpinner.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

}
