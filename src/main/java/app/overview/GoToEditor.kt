/*
 * Event carrying the id of the page to open in the editor.
 */
package app.overview

import com.samsung.android.rennetia.presentation.common.ViewEvent

data class GoToEditor(
    val id: String
): ViewEvent
