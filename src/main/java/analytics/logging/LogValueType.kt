package analytics.logging

/**
 * What a LogSpecPayload carries: an event, or the value of a setting.
 */
enum class LogValueType {
    EVENT,
    SETTING
}
