// Stand-in for the GTS cell library's results of a restore (Pass, Warning, Error) and of a reset.
package com.samsung.android.gtscell.data.result

sealed class GtsItemResult {
    enum class ErrorReason { FATAL, UNSUPPORTED_FORM_FACTOR, INVALID_DATA_TYPE, INVALID_DATA_VALUE }

    enum class WarningReason { DUPLICATED_ITEM }

    class Pass(val key: String) : GtsItemResult() {
        override fun toString() = "Pass:$key"
    }

    class Warning(val key: String, val reason: WarningReason) : GtsItemResult() {
        override fun toString() = "Warning:$key:$reason"
    }

    class Error @JvmOverloads constructor(val key: String, val reason: ErrorReason, val message: String? = null) : GtsItemResult() {
        override fun toString() = "Error:$key:$reason"
    }

    object ResetPass : GtsItemResult() {
        override fun toString() = "ResetPass"
    }

    class ResetError(val reason: ErrorReason) : GtsItemResult() {
        override fun toString() = "ResetError:$reason"
    }
}
