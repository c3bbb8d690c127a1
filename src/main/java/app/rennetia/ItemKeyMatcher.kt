package app.rennetia

import app.priretor.widget.ModuleProvider

internal class ItemKeyMatcher(
    val key: b1.y1_2?,
    val kind: Int
) : Function1<Any?, Any> {

    // Kind 0 matches animation items by key; any other kind applies the item's semantics
    override fun invoke(value: Any?): Any {
        // Kind 0 returns a Boolean key match. Other kinds return Unit. A value of the wrong type
        // throws ClassCastException.
        when (kind) {
            0 -> {
                val item = value as FadeInFadeOutAnimationItem
                return item.key == key
            }
            else -> {
                val receiver = value as w2.x_2
                w2.t_2.k.a(receiver, w2.e_2())
                (receiver as w2.j_2).g(w2.i_2.u, w2.a_2(null, ModuleProvider(key, 5)))
                return Unit
            }
        }
    }
}
