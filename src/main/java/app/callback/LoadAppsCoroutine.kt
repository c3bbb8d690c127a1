/*
 * Loads or refreshes the view model's app lists, in one of two modes set by the constructor. Both
 * modes hold the view model's mutex and fetch data through SelectedItemsLoader on the IO
 * dispatcher. Each then publishes availableApps and rebuilds selectedItems from the available
 * items that match a kept entry by package name and user id, marking each kept item checked. The
 * LiveData writes happen back on the calling context, which is viewModelScope for
 * JalroNexViewModel's launches.
 */
package app.callback

import jalronex.JalroNexSystemDataSource
import com.samsung.android.jalronex.model.JalroNexItem
import logging.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import appdata.AppDataItem

// Mode 0 performs the initial load, any other mode refreshes the lists on resume.
class LoadAppsCoroutine(
    private val mode: Int,
    private val viewModel: JalroNexViewModel
) {
    suspend fun run() {
        if (mode == 0) {
            viewModel.mutex.withLock {
                @Suppress("UNCHECKED_CAST")
                val loadedItems = withContext(Dispatchers.IO) {
                    SelectedItemsLoader(
                        viewModel,
                        0
                    ).load() as List<JalroNexItem>
                }
                // Unlike the saved list, the candidate apps are read on the calling context rather
                // than on IO.
                val availableAppsList =
                    (viewModel.repository.primary as JalroNexSystemDataSource).getCandidateApps().toMutableList()
                AppLog.e("JalroNexViewModel", "Load available apps (${availableAppsList.size}).")
                viewModel.availableApps.value = availableAppsList
                // For example, saved [(a,0)] with candidates [(a,0),(a,10),(b,0)] selects only
                // (a,0), because the user id must also match.
                val markSelected = availableAppsList.filter { item ->
                    loadedItems.any { it.packageName == item.getComponentKey().packageName && it.userId == item.getComponentKey().userId }
                }.toMutableList().apply {
                    forEach { it.setChecked(true) }
                }
                viewModel.selectedItems.value = markSelected
                viewModel.updateStatusText()
                val arr = viewModel.selectedItems.value?.map { it.getPackageName() }
                AppLog.e(
                    "JalroNexViewModel",
                    "Load saved items : $arr"
                )
            }
        } else {
            viewModel.mutex.withLock {
                @Suppress("UNCHECKED_CAST")
                val updatedAvailableList =
                    withContext(Dispatchers.IO) { SelectedItemsLoader(viewModel, 1).load() as List<AppDataItem> }
                AppLog.e("JalroNexViewModel", "refreshOnResume: available apps (${updatedAvailableList.size}).")
                viewModel.availableApps.value = updatedAvailableList
                val previousSelectedItems: List<AppDataItem> =
                    viewModel.selectedItems.value ?: emptyList()
                val mergedList =
                    updatedAvailableList.filter { item -> previousSelectedItems.any { selected -> selected.getPackageName() == item.getComponentKey().packageName && selected.getComponentKey().userId == item.getComponentKey().userId } }
                        .toMutableList().apply { forEach { it.setChecked(true) } }
                viewModel.selectedItems.value = mergedList
                AppLog.e(
                    "JalroNexViewModel",
                    "reconcileSelectionWithAvailable: before=${previousSelectedItems.size}, after=${mergedList.size}"
                )
            }
            // Here the status update runs after the lock is released, whereas mode 0 updates the
            // status while still holding it.
            viewModel.updateStatusText()
        }
    }
}
