/*
 * Wraps a ConfigStep as a suspending function that returns the result of emitting null to it.
 */
package app.widget.config

import app.priretor.widget.ConfigStep

internal class ConfigFlowContinuation(private val step: ConfigStep) : suspend () -> Any? {

        override suspend operator fun invoke(): Any? {
            val localStep = step
            return localStep.emit(null)
        }
    }
