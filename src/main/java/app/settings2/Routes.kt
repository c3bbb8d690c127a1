package app.settings2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The selector's route, the settings screen's first page. */
@Serializable
@SerialName("com.samsung.android.rennetia.presentation.settings.Selector")
object HomeScreen

/** The overview's route: every widget's page in a grid. */
@Serializable
@SerialName("com.samsung.android.rennetia.presentation.settings.Overview")
object EditorScreen
