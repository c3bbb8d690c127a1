/*
 * Activity that shows a package list in a four-column grid and hands its logic to a
 * PackageListPresenter through data binding. onCreate creates the presenter, then attaches and
 * initializes it before the binding is inflated, so the layout receives a presenter that is
 * already set up. It then builds the recycler and adapter, loads the data and passes on the
 * package name from the intent. onDestroy detaches the presenter, clears it from the binding and
 * releases the adapter.
 */
package com.samsung.android.multistar.view;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.samsung.android.multistar.R;
import com.samsung.android.multistar.databinding.ActivityPackageListBinding;
import com.samsung.android.multistar.util.ActivityContext;
import com.samsung.android.multistar.presenter.PackageListPresenter;
import com.samsung.android.multistar.presenter.PackageModel;

public class PackageListActivity extends Activity {
    public ActivityPackageListBinding binding;
    PackageListPresenter presenter;
    PackageListAdapter adapter;

    private void initBinding() {
        // Needs this.presenter to be set already, which onCreate does before calling this method.
        this.binding = (ActivityPackageListBinding) DataBindingUtil.setContentView(this, R.layout.activity_package_list);
        this.binding.setPresenter(this.presenter);
        this.binding.recyclerView.setHasFixedSize(true);
    }

    private void setupRecycler() {
        // The grid has four columns; GridLayoutListener gets the manager so it can react to the
        // recycler's global layout passes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        this.binding.recyclerView.setLayoutManager(gridLayoutManager);
        this.binding.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this, gridLayoutManager));
        this.adapter = new PackageListAdapter(this.presenter);
        this.binding.recyclerView.setAdapter(this.adapter);
        // Item clicks in the adapter go straight to the presenter's onItemSelected.
        this.adapter.itemClickListener = model -> PackageListActivity.this.presenter.onItemSelected(model);
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ORs the flag into the current decor visibility so flags that are already set are kept.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 1024);
        this.presenter = new PackageListPresenter(new PackageModel(), new ActivityContext(this));
        this.presenter.attach(this);
        this.presenter.initialize();
        setupActionBar();
        initBinding();
        setupRecycler();
        this.presenter.load();
        // getStringExtra returns null when the intent has no such extra, so the presenter may
        // receive null.
        this.presenter.setKeepProcessPackageName(getIntent().getStringExtra("keep_process_package_name"));
    }

    @Override
    protected void onDestroy() {
        // The adapter is detached from the recycler before it is released, so the recycler no
        // longer holds it once release runs.
        super.onDestroy();
        this.presenter.detach();
        if (this.binding != null) {
            this.binding.setPresenter((PackageListPresenter) null);
        }
        if (this.adapter != null) {
            if (this.binding != null) {
                this.binding.recyclerView.setAdapter(null);
            }
            this.adapter.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The adapter exists only after setupRecycler has run in onCreate.
     */
    public void refreshAdapter() {
        this.adapter.refresh();
    }
}
