/*
 * Keeps the ordered list of launcher apps in LiveData. It loads the list from the repository when
 * the observed lifecycle is created and saves it back when that lifecycle stops. Reorders from the
 * item listener, removals and installs each publish a new list copy. Removing an item also posts a
 * removal event carrying its app info. Calls that change the list do nothing until the first load
 * has delivered one.
 */
package com.samsung.android.coverstar.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.samsung.android.coverstar.ui.apps.AppsItemListener
import repository.AppRepository
import kotlinx.coroutines.launch
import item.AppRemovedEvent
import item.ListItem

/**
 * ViewModel for the apps launcher screen.
 */
class AppsLauncherViewModel(
    private val repository: AppRepository,
   @SuppressLint("StaticFieldLeak") private var context: Context
) : ViewModel(), DefaultLifecycleObserver, AppsItemListener {

    /**
     * Null until the load in onCreate finishes.
     */
    private val appItems = MutableLiveData<List<ListItem.App>?>()
    /**
     * Observers only get a new value when it differs from the last one emitted.
     */
    val apps: LiveData<List<ListItem.App>?> = appItems.distinctUntilChanged()

    private val removedEvents = MutableLiveData<AppRemovedEvent>()
    val removedEvent: LiveData<AppRemovedEvent> = removedEvents

    private fun saveApps() {
        // There is nothing to save before the first load.
        val newItems = appItems.value ?: return
        repository.saveApps(newItems.map { it.appInfo })
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Runs on viewModelScope, so the load is cancelled if the ViewModel is cleared.
        viewModelScope.launch { appItems.value = repository.loadApps() }
    }

    override fun onItemMove(from: Int, to: Int) {
        // Example: with [A, B, C], from 0 to 2 first removes A to give [B, C], then inserts it at
        // 2 to give [B, C, A].
        if (from < 0 || to < 0) return
        val newItems = appItems.value?.toMutableList()?.let { items ->
            runCatching {
                // If either index is out of range, the order is left unchanged, but the copy is
                // still published.
                if (items.size > from && items.size > to) {
                    items.add(to, items.removeAt(from))
                }
                items
            }.getOrNull()
        }
        appItems.value = newItems
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        saveApps()
    }

    fun removeApp(packageName: String, versionCode: Int) {
        val newItems = appItems.value?.toMutableList() ?: return
        // An entry matches only when both package name and version code agree, and only the first
        // match is removed.
        val item = newItems.firstOrNull {
            it.appInfo.packageName == packageName && it.appInfo.versionCode == versionCode
        }
        if (item != null) {
            // The checked flag is cleared first, so any view bound to this item shows it as
            // unselected.
            item.checked.value = false
            newItems.remove(item)
            appItems.value = newItems.toList()
        }
    }

    fun removeApp(appItem: ListItem.App) {
        val newItems = appItems.value?.toMutableList()
        newItems?.let {
            appItem.checked.value = false
            it.remove(appItem)
            // The event is posted whenever a list exists.
            removedEvents.value = AppRemovedEvent(appItem.appInfo)
        }
        appItems.value = newItems?.toList()
    }

    // Suspends until the repository has answered; the flag is true when the app was added
    suspend fun installApp(packageName: String, versionCode: Int): Boolean {
        // The coroutine below writes this flag, and join makes sure it finishes before the flag is
        // read.
        var installed = false
        viewModelScope.launch {
            val installedApp = repository.getApp(packageName,versionCode);
            if(installedApp != null){
                // If no list is loaded yet, the app is not added and the method returns false.
                val newItems = appItems.value?.toMutableList()?: return@launch
                // The installed app is added at the end of the list, already checked.
                newItems.add(ListItem.App(installedApp,true));
                appItems.value = newItems.toList()
                installed = true
            }
        }.join()
        return installed
    }

}
