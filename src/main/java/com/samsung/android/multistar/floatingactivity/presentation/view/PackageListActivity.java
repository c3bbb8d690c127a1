/*
 * Shows the package list screen in a grid. onCreate creates a presenter from a model and a
 * navigator, binds the layout, and builds a RecyclerView whose column count is worked out once,
 * after the first layout. The presenter must exist before setupBinding hands it to the binding,
 * and setupRecyclerView must come after setupBinding because it reads binding.recyclerView. Each
 * onResume re-checks the notification-listener and draw-over permissions and finishes with a toast
 * if either is missing. onDestroy releases the presenter and unhooks the presenter and adapter
 * from the binding before the adapter is released.
 */
package com.samsung.android.multistar.floatingactivity.presentation.view;

import android.app.ActionBar;
import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.samsung.android.multistar.R;
import com.samsung.android.multistar.databinding.ActivityPackageListBinding;
import com.samsung.android.multistar.floatingactivity.util.ActivityNavigator;
import com.samsung.android.multistar.floatingactivity.util.DebugLogger;
import com.samsung.android.multistar.floatingactivity.util.FloatingActivityHelper;
import com.samsung.android.multistar.floatingactivity.presentation.presenter.PackageListModel;
import com.samsung.android.multistar.floatingactivity.presentation.presenter.PackageListPresenter;

public class PackageListActivity extends Activity {


    public ActivityPackageListBinding binding;
    PackageListPresenter presenter;
    PackageListAdapter adapter;
    private FloatingActivityHelper permissionChecker;
    private DebugLogger logger;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ORs the layout-fullscreen flag into the decor view's current flags, so flags already set
        // are kept and content is laid out behind the status bar area.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView()
                .getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        presenter = new PackageListPresenter(new PackageListModel(), new ActivityNavigator(this));
        presenter.attachView(this);
        logger = new DebugLogger();
        permissionChecker = new FloatingActivityHelper();

        // initialize runs before any view setup, while loadData, subscribe and start run only
        // after setupRecyclerView, once the binding and adapter fields are assigned.
        presenter.initialize();
        setupActionBar();
        setupBinding();
        setupRecyclerView();

        presenter.loadData();
        presenter.subscribe();
        presenter.start();

    }

    @Override protected void onResume() {
        super.onResume();
        // Both checks also run on the first resume after onCreate. finish() does not return early,
        // so if both permissions are missing both toasts are shown.
        checkNotiPermission();
        checkDrawOverPermission();
    }

    private void setupActionBar() {
        ActionBar ab = getActionBar();
        if (null != ab) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void checkNotiPermission() {
        // A denied notification-listener permission ends the screen; the check repeats on every
        // resume, so revoking access in settings closes the list on return.
        if (permissionChecker.isNotiDenied(this)) {
            logger.log("PackageListActivity",
                    "noti permission not allowed by user finish", true);
            Toast.makeText(this, R.string.need_noti_listen_permission, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void checkDrawOverPermission() {
        if (!permissionChecker.canDrawOver(this)) {
            logger.log("PackageListActivity",
                    "draw over other app permission not allowed by user finish", true);
            Toast.makeText(this, R.string.need_draw_over_permission, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setupBinding() {
        // Inflates the layout, sets it as content and returns the generated binding; everything
        // that reads binding views must run after this.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_package_list);
        binding.setPresenter(presenter);
        binding.recyclerView.setHasFixedSize(true);
    }

    private void setupRecyclerView() {
        // Four columns is only the starting count, used until the measured width is known.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        binding.recyclerView.setLayoutManager(layoutManager);

        ViewTreeObserver vto = binding.recyclerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // The listener removes itself first, so the column count is computed on the first
                // global layout only and later layouts keep it.
                binding.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Fit as many item columns as the measured width allows
                int num = Math.max(1, (int) Math.floor(binding.recyclerView.getMeasuredWidth() /
                        getResources().getDimension(R.dimen.card_view_item_width)));
                // Example of num: a measured width of 1080 px with a 250 px item width gives
                // floor(4.32) = 4; a width narrower than one item gives 0, which Math.max raises
                // to 1.
                layoutManager.a(num);
                layoutManager.o();
            }
        });

        adapter = new PackageListAdapter(presenter);
        binding.recyclerView.setAdapter(adapter);
        adapter.iconLoader = PackageIconLoader.create(this);

        // The empty view is only ever made visible here; nothing in this class hides it again.
        if (presenter.shouldShowEmptyView()) {
            binding.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delegates to the adapter, which is non-null only after setupRecyclerView has run in
     * onCreate.
     */
    public void refreshList() {
        adapter.refresh();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The presenter is released first. The binding then drops its presenter and the
        // RecyclerView drops the adapter before adapter.release(). The null checks cover fields
        // that onCreate never reached.
        presenter.release();

        if (null != binding) {
            binding.setPresenter(null);
        }

        if (null != adapter) {
            if (null != binding) {
                binding.recyclerView.setAdapter(null);
            }
            adapter.release();
        }
    }
}
