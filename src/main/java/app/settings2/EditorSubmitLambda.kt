package app.settings2

import q5.NavHostController
import q5.v_2

class EditorSubmitLambda(
    @JvmField val sink: NavHostController,
    @JvmField val kind: Int
) : (String?) -> Unit {

    override fun invoke(id: String?) {
        // Both kinds build the same Editor route from id, and a null id gives Editor(null).
        when (kind) {
            0 -> v_2.m(sink, Editor(id))
            else -> v_2.m(sink, Editor(id))
        }
    }
}
