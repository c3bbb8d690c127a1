package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** How a today item lays out its date. */
@Serializable
@SerialName("com.samsung.android.rennetia.data.model.TodayLayoutType")
enum class TodayLayoutType { DEFAULT }
