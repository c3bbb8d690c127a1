package analytics.logging

import app.receiver.ComponentBase

/**
 * A single det entry holding a String, which the String casts in bindName require.
 */
abstract class DetailEvent(value: Any) : ComponentBase(
    state = mapOf("det" to value.toString()))
