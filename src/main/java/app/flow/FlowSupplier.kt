package app.flow

import analytics.logging.LogSpecPayload

/**
 * The analytics events that SystemUiAnalytics offers per locale.
 */
object FlowSupplier {
    // No locale has events of its own yet.
    val koreanEvents: Lazy<List<LogSpecPayload>> = lazy { emptyList() }
    val chinaEvents: Lazy<List<LogSpecPayload>> = lazy { emptyList() }
    val defaultEvents: Lazy<List<LogSpecPayload>> = lazy { emptyList() }
}
