package com.samsung.android.coverstar.ui.apps

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.almenex.model.AppInfo
import app.cover.launcher.AppItemMoveCallback
import app.cover.launcher.AppListLoadTask
import app.cover.launcher.AppPreviewAdapter
import app.helpers.AppInfoDataHelper
import app.ui.binding.AppPickerPreviewBinding
import app.ui.binding.AppPickerPreviewScreenBinding
import app.ui.binding.CoverWidgetScreenBinding
import app.util3.AppListViewModel
import appdata.AppComponentKey
import appdata.AppDataItem
import com.samsung.android.almenex.R
import cover.cache.CoverComponentCache

/**
 * The apps launcher's app checklist: AppListLoadTask fills the grid, the saved apps checked; a tap
 * on an app adds it to the widget's list or takes it off; the preview above shows the list in
 * widget order and a drag reorders it. The view model loads the list when the screen starts and
 * saves it, as the list the widget reads, when it stops.
 */
class AppsLauncherSettingsFragment : Fragment(R.layout.fragment_apps_launcher_settings) {
    lateinit var viewModel: AppListViewModel
    lateinit var binding: AppPickerPreviewBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext().applicationContext
        val previewView = view.requireViewById<LinearLayout>(R.id.cover_widget_linear_layout)
        binding = AppPickerPreviewScreenBinding(null, view, view.requireViewById(R.id.app_picker_view),
            view.requireViewById(R.id.app_picker_preview_container),
            CoverWidgetScreenBinding(null, previewView, previewView, view.requireViewById(R.id.cover_widget_title_layout),
                view.requireViewById(R.id.cover_widget_recycler_view)),
            view.requireViewById(R.id.app_picker_no_apps_text), view.requireViewById<NestedScrollView>(R.id.app_picker_scroll_view))
        appContext = context
        asyncBinding = binding
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                AppListViewModel(CoverComponentCache.getCoverComponent(context), context) as T
        })[AppListViewModel::class.java]
        lifecycle.addObserver(viewModel)

        val preview = AppPreviewAdapter(viewModel)
        val previewList = binding.previewBinding.coverList
        previewList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        previewList.adapter = preview
        ItemTouchHelper(AppItemMoveCallback(viewModel)).attachToRecyclerView(previewList)
        val grid = binding.pickerGrid
        viewModel.apps.observe(viewLifecycleOwner) { items ->
            preview.submitList(items)
            // The grid checks what the list holds, also after a tap on the preview took an app off
            val keys = items.map { AppComponentKey((it.value as AppInfo).packageName, (it.value as AppInfo).userId) }
            appList.forEach { it.isChecked = it.componentKey in keys }
            grid.adapter?.notifyDataSetChanged()
        }

        AppListLoadTask().execute()
        binding.emptyText.visibility = if (AppInfoDataHelper(context).packages.isEmpty()) View.VISIBLE else View.GONE
        grid.setOnItemClickEventListener { _, app ->
            val userId = android.os.UserHandle.myUserId()
            val chosen = viewModel.mutableApps.value?.firstOrNull {
                (it.value as AppInfo).packageName == app.packageName && (it.value as AppInfo).userId == userId
            }
            if (chosen != null) viewModel.removeApp(chosen) else viewModel.addApp(app.packageName, userId)
            (app as AppDataItem).isChecked = chosen == null
            true
        }
    }

    companion object {
        @JvmField var appContext: Context? = null
        /** Hidden packages kept for this run; while empty, AppListLoadTask hides its built-in list. */
        @JvmField val hiddenAppsCache: MutableList<String> = ArrayList()
        /** The grid's apps in the order shown. */
        @JvmField var appList: List<AppDataItem> = emptyList()
        lateinit var asyncBinding: AppPickerPreviewBinding
        /** Package + user id of each app to its index in appList when checked, -1 when not. */
        @JvmField val appCache = HashMap<String, Int>()
    }
}
