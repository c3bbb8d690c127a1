/*
 * Holds the app-picker state as LiveData: the candidate apps, the checked subset, a search query,
 * a status line and a grid column count. Loading is handed to LoadAppsCoroutine, which fills
 * availableApps and selectedItems while holding the shared mutex. filterApps derives filteredApps
 * whenever availableApps or searchQuery changes. Nothing observes selectedItems, so
 * updateStatusText must be called after each change to it.
 */
package app.callback

import android.content.Context
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jalronex.repository.JalroNexListStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import appdata.AppComponentKey
import appdata.AppDataItem

class JalroNexViewModel(
    private val context: Context,
    val repository: JalroNexListStore,
) : ViewModel() {
    /**
     * Shared with LoadAppsCoroutine so that an initial load and a resume refresh never interleave
     * their writes to the two lists.
     */
    val mutex: Mutex = Mutex()
    /**
     * Only updateStatusText rewrites this, as the selected count followed by "/50".
     */
    private val statusText: MutableLiveData<String?> = MutableLiveData("0/50")
    val availableApps: MutableLiveData<List<AppDataItem>> = MutableLiveData<List<AppDataItem>>(
        ArrayList<AppDataItem>()
    )
    val selectedItems: MutableLiveData<List<AppDataItem>?> = MutableLiveData<List<AppDataItem>?>(
        ArrayList<AppDataItem>()
    )
    private val searchQuery: MutableLiveData<String?> = MutableLiveData<String?>(null)
    private val filteredApps: MediatorLiveData<List<AppDataItem>> = MediatorLiveData(emptyList())
    /**
     * Holds the running background filter so that a newer query can cancel it before it publishes
     * results.
     */
    private var refreshJob: Job? = null
    private var toast: Toast?

    init {
        viewModelScope.launch { LoadAppsCoroutine(0, this@JalroNexViewModel).run() }
        toast = null
        // Both sources call the same filterApps, so a new app list or a new query each recompute
        // filteredApps.
        val appsObserver = Observer<List<AppDataItem>> { filterApps() }
        filteredApps.addSource(availableApps, appsObserver)
        val queryObserver = Observer<String?> { filterApps() }
        filteredApps.addSource(searchQuery, queryObserver)
    }

    fun getFilteredApps(): MediatorLiveData<List<AppDataItem>> = filteredApps

    fun getStatusText(): MutableLiveData<String?> = statusText

    /**
     * Matches on both package name and user id, so the same package under another user is a
     * different item. Returns the first match, or null when the list is unset or has no match.
     */
    fun findItem(info: AppComponentKey): AppDataItem? {
        val list: List<AppDataItem> = availableApps.value ?: return null
        val id = info.packageName
        for (mInfo: AppDataItem in list) {
            if (mInfo.getComponentKey().packageName == id && mInfo.getComponentKey().userId == info.userId) {
                return mInfo
            }
        }
        return null
    }

    /**
     * For example, three selected items give "3/50", and a null selection counts as 0.
     */
    fun updateStatusText() {
        statusText.value =
            StringBuilder().append((selectedItems.value?.size ?: 0))
                .append("/")
                .append("50")
                .toString()
    }

    fun filterApps() {
        // Cancels first on every call, including the blank-query path, so an earlier and slower
        // search cannot overwrite the result set below.
        refreshJob?.cancel()
        // Copies the list so the background filter works on a fixed snapshot even if availableApps
        // is replaced in the meantime.
        val appsSnapshot: List<AppDataItem> =
            availableApps.value?.toList() ?: emptyList()
        val query = searchQuery.value?.trim()?.takeIf { s -> s.isNotEmpty() }
        if (query == null) {
            filteredApps.setValue(appsSnapshot)
            return
        }
        // For example, "  mail  Work " splits into [mail, Work]. The label "Work Mail" matches
        // both words, while "Mail" does not.
        val words: List<String?> = Regex("\\s+").split(query.trim(), 0)
        // An app matches when its label holds every word, in any case.
        refreshJob = viewModelScope.launch {
            filteredApps.value = withContext(Dispatchers.Default) {
                appsSnapshot.filter { app -> words.all { app.getLabel().contains(it ?: "", ignoreCase = true) } }
            }
        }
    }

    fun getSearchQuery(): MutableLiveData<String?> = searchQuery

    /**
     * Refreshes the candidate apps and keeps the selection of those still there (on resume).
     */
    fun loadApps() {
        viewModelScope.launch { LoadAppsCoroutine(1, this@JalroNexViewModel).run() }
    }

    private val columnCount: MutableLiveData<Int?> = MutableLiveData(Integer.valueOf(8))

    fun getColumnCount(): MutableLiveData<Int?> = columnCount

    /**
     * LiveData allows setValue only on the main thread, so other threads use postValue, which
     * delivers the value later on the main thread.
     */
    fun setColumnCount(count: Int) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.columnCount.postValue(Integer.valueOf(count))
        } else {
            this.columnCount.value = Integer.valueOf(count)
        }
    }
}
