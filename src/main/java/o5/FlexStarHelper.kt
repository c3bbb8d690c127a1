package o5

import android.content.Context
import app.common.history.MultiWindowManagerProxy
import g5.MediaTypes

/** What the flex screen does on its way out. */
class FlexStarHelper(private val context: Context) {
    /** Takes the apps beside the flex screen out of split screen, so they return to full screen. */
    fun close() {
        val multiWindow = MultiWindowManagerProxy()
        MediaInfoProvider().fetch()?.forEach { task ->
            if (MediaInfoUtils.getType(ComponentInfoUtils.getKind(task)) == MediaTypes.PRIMARY &&
                ComponentInfoUtils.getComponentName(task)?.packageName != context.packageName) {
                multiWindow.exitMultiWindowMode(task)
            }
        }
    }
}
