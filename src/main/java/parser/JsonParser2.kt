package parser

import com.google.gson.Gson
import com.samsung.android.jalronex.model.JalroNexItem
import com.samsung.android.jalronex.model.JalroNexItemListType

/**
 * The app-tray list as stored in Secure almenex_app_tray_list: a JSON array of JalroNexItem.
 */
class JsonParser2(val items: List<JalroNexItem>) {
    companion object {
        /**
         * Null when the text is not such an array.
         */
        @JvmStatic
        fun parse(json: String): JsonParser2? =
            try {
                Gson().fromJson<List<JalroNexItem>>(json, JalroNexItemListType().type)?.let { JsonParser2(it) }
            } catch (e: Exception) {
                null
            }
    }
}
