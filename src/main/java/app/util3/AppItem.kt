package app.util3

import androidx.lifecycle.MutableLiveData
import app.info.AppInfo
import app.receiver.ComponentBase

/**
 * Every item starts with its state set to true.
 */
class AppItem(item: AppInfo): ComponentBase(value = item, state = MutableLiveData(true))
