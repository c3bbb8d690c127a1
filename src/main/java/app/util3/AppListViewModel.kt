/*
 * Holds the editable app list for a lifecycle owner. onStart loads it from the repository, addApp
 * and removeApp replace it with edited copies, and onStop writes the current list back with
 * replaceAll. apps emits only when the list value changes, and each removal also publishes the
 * removed app through mutableSelected.
 */
package app.util3

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.almenex.model.AppInfo
import app.cover.launcher.AppItemListener
import app.messages.CompositeAppRepository
import kotlinx.coroutines.launch
import kotlin.collections.distinct
import kotlin.jvm.internal.Ref

class AppListViewModel(
    val repository: CompositeAppRepository,
    context: Context
) : ViewModel(), DefaultLifecycleObserver, AppItemListener {
    val mutableApps: MutableLiveData<List<AppItem>> = MutableLiveData()
    val apps: LiveData<List<AppItem>> = mutableApps.distinctUntilChanged()
    
    val mutableSelected: MutableLiveData<Holder> = MutableLiveData()
    /**
     * An alias of mutableSelected, not a change-filtered view like apps.
     */
    val selectedApps: MutableLiveData<Holder> = mutableSelected

    override fun onStart(owner: LifecycleOwner) {
        viewModelScope.launch {
            val appList = repository.list()
            mutableApps.postValue(appList.map { AppItem(it as AppInfo) })
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Nothing is saved when the list was never loaded.
        mutableApps.value?.map { it.value as AppInfo }?.let {
            repository.replaceAll(ArrayList(it))
        }
    }
    
    /** Adds the app of this package and user to the list (AddAppItemLambda). */
    fun addApp(packageName: String, userId: Int) {
        viewModelScope.launch {
            // The added flag is created here and not read afterwards.
            AddAppItemLambda(this@AppListViewModel, packageName, userId, Ref.BooleanRef()).invokeSuspend()
        }
    }

    fun removeApp(appItem: AppItem) {
        var result: List<AppItem>? = null
        mutableApps.value?.toMutableList()?.let {
            (appItem.state as MutableLiveData<Boolean>).value = false
            it.remove(appItem)
            result = it.distinct()
            mutableSelected.value = Holder(appItem.value)
        }
        // If the list had no value, result stays null and the list is set to null.
        mutableApps.value = result
    }
}
