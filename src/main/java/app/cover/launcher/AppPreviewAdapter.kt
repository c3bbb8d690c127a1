/*
 * Binds each AppItem in the view model's list to a preview cell that shows the app's tray icon,
 * with the package name as its content description. The adapter holds the view model, and each
 * holder reaches it back through its adapter, so a tap and an unresolved icon both end in
 * removeApp on that same view model.
 */
package app.cover.launcher

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.almenex.model.AppInfo
import app.ui.binding.AppPreviewScreenBinding
import app.util3.AppItem
import app.util3.AppListViewModel
import com.samsung.android.almenex.R
import priretor.launcher.PrireTorUtils

/**
 * AppsPreviewAdapter's app kind: the chosen apps' icons in the widget preview; a tap removes one.
 */
class AppPreviewAdapter(val viewModel: AppListViewModel) : ListAdapter<AppItem, AppPreviewViewHolder>(AppDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppPreviewViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_apps_launcher_preview_item, parent, false)
        // The binding is put together directly from the inflated item view, with the image and the
        // click layout looked up by id.
        val binding = AppPreviewScreenBinding(null, view, view.findViewById(R.id.app_preview_image), view.findViewById(R.id.app_preview_layout))
        return AppPreviewViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: AppPreviewViewHolder, position: Int) {
        val appHolder = holder
        val item = getItem(position)
        val ownerAdapter = appHolder.adapter
        val binding = appHolder.binding
        val context = binding.root.getContext()
        // This cast expects every item's value to be an AppInfo, and any other value throws
        // ClassCastException here.
        val app = item.value as AppInfo
        val drawable: Drawable? = PrireTorUtils.getAppIconForTray(
            context,
            app.packageName,
            app.userId
        )
        // An app whose tray icon cannot be resolved is removed from the view model instead
        // of being shown without an image.
        if (drawable != null) {
            binding.previewImage.setImageDrawable(drawable)
        } else {
            val vm = ownerAdapter.viewModel
            vm.removeApp(item)
        }
        binding.previewImage.contentDescription = app.packageName
        // The listener captures this bind's item, and rebinding the holder replaces it with a
        // listener for the new item.
        binding.previewLayout.setOnClickListener { ownerAdapter.viewModel.removeApp(item) }
    }
}
