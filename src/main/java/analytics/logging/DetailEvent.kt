/*
 * An event whose state is one "det" entry holding value.toString().
 */
package analytics.logging

import app.receiver.AnalyticsEvent

abstract class DetailEvent(value: Any) : AnalyticsEvent(
    state = mapOf("det" to value.toString()))
