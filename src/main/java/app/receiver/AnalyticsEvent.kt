package app.receiver

/**
 * The analytics role that callers reach through ComponentBase: an event or setting that
 * AnalyticsFacade sends, with its name, its key as a setting, and its state (the event's
 * parameters, or the setting's value).
 */
abstract class AnalyticsEvent(@JvmField var state: Any?) {
    abstract val eventName: Lazy<String>

    abstract fun settingKey(): String
}
