package analytics.logging

/**
 * The keys of the settings that AnalyticsFacade registers with the analytics SDK (the keys
 * saveSetting stores in the "almenex_logging" preferences).
 */
object LoggingKeys {
    // No setting event is in the build yet, so no key is registered.
    val settingKeys: List<String> = emptyList()
}
