package app.priretor.widget

import java.text.SimpleDateFormat
import java.util.Locale

object HistoryDateFormat {
    // Shown in dump output only; SimpleDateFormat is not thread-safe, callers format under the provider's lock.
    @JvmField
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
}
