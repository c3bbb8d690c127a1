package app.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.camera.JsonSerializersSetup
import app.model.WidgetConfig
import app.widget.config.PreferenceKeys
import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider
import dagger.hilt.android.EntryPointAccessors
import kotlinx.serialization.builtins.ListSerializer

/**
 * Tells the widget viewer that a stored widget changed. The viewer reloads only when the store's
 * last-modified time is newer than its own last load.
 */
object WidgetUpdateManager {

    /** Moves the store's last-modified time on when the stored widgets hold [widgetId]. */
    suspend fun updateIfExistsV2(context: Context, widgetId: String) {
        val store = EntryPointAccessors.fromApplication(
            context.applicationContext,
            RenneTiaContentProvider.ComponentRef::class.java
        ).configStore()
        val json = store.loadConfigsJson() ?: return
        // Stored JSON that no longer decodes counts as not holding the widget.
        val exists = runCatching {
            JsonSerializersSetup.json.decodeFromString(ListSerializer(WidgetConfig.serializer()), json)
                .any { it.id == widgetId }
        }.getOrDefault(false)
        if (exists) {
            store.edit { it[PreferenceKeys.lastModifiedTimestampKey] = System.currentTimeMillis() }
        }
    }
}
