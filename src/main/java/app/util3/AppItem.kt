/*
 * Wraps an AppInfo as a selectable item whose state starts as true.
 */
package app.util3

import androidx.lifecycle.MutableLiveData
import app.almenex.model.AppInfo
import app.receiver.SelectableItem

class AppItem(item: AppInfo): SelectableItem(value = item, state = MutableLiveData(true))
