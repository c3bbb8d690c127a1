package com.samsung.android.coverstar.ui.apps

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.picker.model.AppData
import androidx.picker.widget.SeslAppPickerGridView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.almenex.model.AppInfo
import app.cover.launcher.AppItemMoveCallback
import app.cover.launcher.AppPreviewAdapter
import app.helpers.AppInfoDataHelper
import app.util3.AppListViewModel
import com.samsung.android.almenex.R
import cover.cache.CoverComponentCache

/**
 * The apps launcher's app checklist: a tap on an app in the grid adds it to the widget's list or
 * takes it off; the preview above shows the list in widget order and a drag reorders it. The view
 * model loads the list when the screen starts and saves it, as the list the widget reads, when it
 * stops.
 */
class AppsLauncherSettingsFragment : Fragment(R.layout.fragment_apps_launcher_settings) {
    lateinit var viewModel: AppListViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext().applicationContext
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                AppListViewModel(CoverComponentCache.getCoverComponent(context), context) as T
        })[AppListViewModel::class.java]
        lifecycle.addObserver(viewModel)

        val preview = AppPreviewAdapter(viewModel)
        val previewList = view.requireViewById<RecyclerView>(R.id.cover_widget_recycler_view)
        previewList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        previewList.adapter = preview
        ItemTouchHelper(AppItemMoveCallback(viewModel)).attachToRecyclerView(previewList)
        viewModel.apps.observe(viewLifecycleOwner) { preview.submitList(it) }

        val packageManager = context.packageManager
        val apps = AppInfoDataHelper(context).packages.mapNotNull {
            runCatching {
                val info = packageManager.getApplicationInfo(it.packageName, 0)
                AppData.GridAppDataBuilder(it.componentKey)
                    .setIcon(packageManager.getApplicationIcon(info))
                    .setLabel(packageManager.getApplicationLabel(info))
                    .build()
            }.getOrNull()
        }
        val grid = view.requireViewById<SeslAppPickerGridView>(R.id.app_picker_view)
        grid.submitList(apps)
        view.requireViewById<TextView>(R.id.app_picker_no_apps_text).visibility = if (apps.isEmpty()) View.VISIBLE else View.GONE
        grid.setOnItemClickEventListener { _, app ->
            val userId = android.os.UserHandle.myUserId()
            val chosen = viewModel.mutableApps.value?.firstOrNull {
                (it.value as AppInfo).packageName == app.packageName && (it.value as AppInfo).userId == userId
            }
            if (chosen != null) viewModel.removeApp(chosen) else viewModel.addApp(app.packageName, userId)
            true
        }
    }
}
