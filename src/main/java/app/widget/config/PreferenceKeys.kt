package app.widget.config

import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

object PreferenceKeys {
    // The first format's configs; read once to migrate them to the V2 key.
    val configsDataKey = stringPreferencesKey("configs_data")
    val configsDataV2Key = stringPreferencesKey("configs_data_v2")
    val selectedWidgetIdKey = stringPreferencesKey("selected_widget_id")
    val floatingButtonInfoKey = stringPreferencesKey("floating_button_info")
    val extDisplayStateKey = stringPreferencesKey("ext_display_state")

    // Stamped on every save, so the viewer can tell when to reload.
    val lastModifiedTimestampKey = longPreferencesKey("last_modified_timestamp")
}
