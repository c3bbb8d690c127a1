package app.widget.config

import app.dispatch.PreferenceReader

/**
 * Writes [v] under the configs key (mode 0) or the selected widget key (any other mode)
 * and stamps the modification time.
 */
class PreferenceWriteLambda(private val v: String?, private val fallbackId: Int) : suspend (PreferenceReader) -> Unit {
    override suspend fun invoke(prefs: PreferenceReader) {
        // Mode 0 writes the configs JSON. Every other value, including negatives, writes the
        // selected widget key. Both stamp the time.
        when (fallbackId) {
            0 -> {
                prefs.set(configsDataV2Key, v)
                prefs.set(lastModifiedTimestampKey, System.currentTimeMillis())
            }
            else -> {
                prefs.set(selectedWidgetIdKey, v)
                prefs.set(lastModifiedTimestampKey, System.currentTimeMillis())
            }
        }
    }
}
