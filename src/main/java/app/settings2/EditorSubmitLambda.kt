/*
 * Callback that navigates its NavHostController to the Editor route with the received id; every
 * kind navigates identically.
 */
package app.settings2

import androidx.navigation.NavHostController

class EditorSubmitLambda(
    @JvmField val sink: NavHostController,
    @JvmField val kind: Int
) : (String?) -> Unit {

    override fun invoke(id: String?) {
        when (kind) {
            0 -> sink.navigate(Editor(id))
            else -> sink.navigate(Editor(id))
        }
    }
}
