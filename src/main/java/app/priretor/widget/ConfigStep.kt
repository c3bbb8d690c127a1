/*
 * Maps each incoming value to a derived value and passes it on to the wrapped delegate, with the
 * mapping chosen by the integer kind. Kinds 0 to 7 read one key from a PreferenceReader. Kinds 8
 * and 9 filter values, and kind 10 unwraps a DataState. Any other kind turns a CameraState into an
 * FsManagerBase logger. Each value is cast to the type its kind expects, so a mismatched value
 * throws ClassCastException.
 */
package app.priretor.widget

import android.util.Log
import app.camera.JsonSerializersSetup
import app.camera.StickerAssets
import app.common.coroutine.CoroutineScope
import app.datastore.DataState
import app.datastore.EmptyState
import app.datastore.ErrorState
import app.datastore.ErrorWrapper
import app.datastore.ValueState
import app.dispatch.PreferenceReader
import app.filesystem.FsManagerBase
import app.filesystem.SilentFsLogger
import app.filesystem.TaggedFsLogger
import app.flow.FlowCollector2
import app.model.CameraState
import app.model.ExtDisplaySettings
import app.widget.config.PreferenceKeys

class ConfigStep(val delegate: FlowCollector2, val kind: Int) : FlowCollector2 {

    /**
     * The scope argument is not used, and this constructor always creates a kind 0 step.
     */
    constructor(delegate: FlowCollector2, scope: CoroutineScope) : this(
        delegate = delegate,
        kind = 0,
    )

    override suspend operator fun invoke(value: Any?) {
        // Each kind maps the incoming value in its own way before passing it on to the delegate.
        when (kind) {
            0 -> {
                val d = value as PreferenceReader
                val raw = d.get<String>(PreferenceKeys.extDisplayStateKey)
                delegate.invoke(
                    raw?.let {
                        runCatching {
                            JsonSerializersSetup.json.decodeFromString(it, ExtDisplaySettings.serializer()).on
                        }.getOrNull()
                    },
                )
            }
            1 -> {
                val d = value as PreferenceReader
                // An absent timestamp is sent as 0L, so the delegate never receives null here.
                delegate.invoke(
                    d.get<Long>(PreferenceKeys.lastModifiedTimestampKey) ?: 0L,
                )
            }
            // Kinds 2 to 6 send the stored string unchanged, or null when the key is absent; kinds
            // 5 and 6 read the same key.
            2 -> {
                val d = value as PreferenceReader
                delegate.invoke(
                    d.get<String>(PreferenceKeys.configsDataV2Key),
                )
            }
            3 -> {
                val d = value as PreferenceReader
                delegate.invoke(
                    d.get<String>(PreferenceKeys.extDisplayStateKey),
                )
            }
            4 -> {
                val d = value as PreferenceReader
                delegate.invoke(
                    d.get<String>(PreferenceKeys.floatingButtonInfoKey),
                )
            }
            5 -> {
                val d = value as PreferenceReader
                delegate.invoke(
                    d.get<String>(PreferenceKeys.appCameraIdKey),
                )
            }
            6 -> {
                val d = value as PreferenceReader
                delegate.invoke(
                    d.get<String>(PreferenceKeys.appCameraIdKey),
                )
            }
            7 -> {
                // Unlike kinds 5 and 6, a missing camera id becomes the empty string, so null
                // never reaches the delegate.
                delegate.invoke(
                    (value as PreferenceReader).get<String>(PreferenceKeys.appCameraIdKey) ?: "",
                )
            }
            // Null values are dropped, and any other value passes through unchanged.
            8 -> if (value != null) delegate.invoke(value)
            9 -> {
                val bool = value as Boolean
                // Only false is forwarded and true is swallowed.
                if (bool == false) {
                    delegate.invoke(bool)
                }
            }
            10 -> {
                val state = value as DataState<*>
                // ErrorWrapper rethrows its stored error and ValueState sends its payload, while
                // EmptyState and ErrorState are treated as impossible here and raise
                // IllegalStateException.
                when (state) {
                    is ErrorWrapper -> throw state.error
                    is ValueState -> delegate.invoke(state.value)
                    is EmptyState, is ErrorState -> throw IllegalStateException(
                        "This is a bug in DataStore. Please file a bug at: " +
                            "https://issuetracker.google.com/issues/new?component=907884&template=1466542",
                    )
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                val state = value as CameraState
                // Membership is tested on sensorModel's hashCode, not on sensorModel itself.
                val isExcluded = StickerAssets.excludedIds.contains(state.sensorModel.hashCode())
                val sensorModel = state.sensorModel
                if (state.debug && isExcluded) {
                    Log.i("FS.Manager", "FS:$sensorModel")
                }
                // Debug and exclusion must both hold to get a TaggedFsLogger; for example, debug
                // true with a model not in the set gives SilentFsLogger.
                val logger: FsManagerBase = if (state.debug && isExcluded) {
                    TaggedFsLogger(sensorModel)
                } else {
                    SilentFsLogger
                }
                delegate.invoke(logger)
            }
        }
    }
}
