/*
 * Merges stored preference values from a SettingsContext into an existing PreferenceReader and
 * returns a new frozen reader. Keys are limited to prefs.keys when it is non-null, and keys
 * already in the state are never overwritten. Only Boolean, Int, Long, Float, String and Set
 * values are copied.
 */
package app.prefs

import app.dispatch.PreferenceKey
import app.dispatch.PreferenceReader
import app.settings.SettingsContext
import com.bumptech.glide.c

object PrefsFilter {

    val filter: suspend (SettingsContext, PreferenceReader) -> PreferenceReader = { prefs, state ->

        // 기존 데이터의 key 먼저 수집
        val logSpecKeys = state.asMap().keys.map { it.name }

        // SettingsContext에서 원하는 key만 필터링
        val allowedPrefs = prefs.preferences.all
            .filterKeys { key ->
                when (val correctKeys = prefs.keys) {
                    // A null key list allows every stored key, while an empty list allows none.
                    null -> true
                    else -> correctKeys.contains(key)
                }
            }
            .mapValues { (_, v) ->
                if (v is Set<*>) v.toSet() else v  // MutableSet -> Set
            }

        // 기존 key랑 겹치는 key 제거
        val filteredPrefs = allowedPrefs
            .filterKeys { key -> key !in logSpecKeys }

        val mergedData = PreferenceReader(
            data = state.asMap().toMutableMap(),
            isFrozen = false
        )

        for ((key, value) in filteredPrefs) {
            // For example, state {a=1} with prefs {a=2, b=true} yields {a=1, b=true}, and values
            // of any other type are dropped.
            when (value) {
                is Boolean -> mergedData.put(PreferenceKey(key), value)
                is Int -> mergedData.put(PreferenceKey(key), value)
                is Long -> mergedData.put(PreferenceKey(key), value)
                is Float -> mergedData.put(PreferenceKey(key), value)
                is String -> mergedData.put(c.w0(key), value)
                is Set<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    val set = value as Set<String>
                    mergedData.put(PreferenceKey(key), set)
                }
                else -> {
                    // 지원하지 않는 타입은 무시
                }
            }
        }

        PreferenceReader(data = mergedData.asMap().toMutableMap(), isFrozen = true) // 변경 완료 후 fix
    }
}
