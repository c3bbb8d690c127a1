package app.rennetia

import app.card.WidgetConfigAction
import app.item.ItemOffsetAction
import app.model.DDayItem
import app.model.StickerItem
import app.model.TextItem
import app.model.TodayItem
import app.model.WidgetConfig
import java.util.Locale

/**
 * Draws one card in this order: the background colour, an optional background image, every item
 * with its offset, scale and rotation, and then an overlay while progress is below 1.
 */
class CardContent(
    private val card: WidgetConfig,
    triple: Triple<*, *, *>,
    private val progress: Float,
    private val animateGifs: Boolean
) : Function3<m0.w_2, e1.q_2, Int, Unit> {
    override fun invoke(boxScope: m0.w_2, composer: e1.q_2, flags: Int) {
        if (composer.K(flags and 1, (flags and 17) != 16)) {
            val card = card
            val bgColor = x1.d0_2.c(card.backgroundColor)
            val companion = q1.m.b
            val rectShape = x1.d0_2.a
            val backgroundModifier = androidx.compose.foundation.a_2.a(companion, bgColor, rectShape)
            val topStart = q1.c.a
            val outerPolicy = m0.n_2.d(topStart, false)
            // The key hash is read before the node setup so it can be compared with the stored
            // value below.
            val outerKeyHash = composer.P
            val outerLocals = composer.m()
            val outerModifier = q1.a_2.c(composer, backgroundModifier)
            val constructor = o2.j_2.b
            composer.X()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.h0()
            }
            val setMeasurePolicy = o2.j_2.e
            e1.b_2.o(composer, outerPolicy, setMeasurePolicy)
            val setLocals = o2.j_2.d
            e1.b_2.o(composer, outerLocals, setLocals)
            val setKeyHash = o2.j_2.f
            // The key hash is written only on the O path or when H() returns a different value.
            // Otherwise it is left as stored.
            if (composer.O || composer.H() != outerKeyHash) {
                androidx.core.widget.d0_2.y(outerKeyHash, composer, outerKeyHash, setKeyHash)
            }
            val setModifier = o2.j_2.c
            e1.b_2.o(composer, outerModifier, setModifier)
            val bgImg = card.backgroundImageName
            val empty = e1.l_2.a
            // Every T here is paired with one p(false) on each path, including the nested image
            // branch. A new path without its p(false) leaves them unbalanced.
            if (bgImg == null) {
                composer.T(775745526)
                composer.p(false)
            } else {
                composer.T(775745527)
                // Background image handling
                if (animateGifs && bgImg.lowercase(Locale.ROOT).contains(".gif")) {
                    composer.T(911071263)
                    composer.p(false)
                } else {
                    composer.T(911226790)
                    val fill = androidx.compose.foundation.layout.c.b
                    // A new WidgetConfigAction is built only when card changed or nothing is
                    // stored yet. Otherwise the stored one is reused.
                    val changed = composer.i(card)
                    var fallback = composer.H()
                    if (changed || fallback === empty) {
                        fallback = WidgetConfigAction(card, 4)
                        composer.e0(fallback)
                    }
                    AnimatedImage(fill, bgImg, fallback as Function0<*>, null, null, composer, 6, 24)
                    composer.p(false)
                }
                composer.p(false)
            }
            val boxModifier = androidx.compose.foundation.layout.c.b
            val innerPolicy = m0.n_2.d(topStart, false)
            val innerKeyHash = composer.P
            val innerLocals = composer.m()
            val innerModifier = q1.a_2.c(composer, boxModifier)
            composer.X()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.h0()
            }
            e1.b_2.o(composer, innerPolicy, setMeasurePolicy)
            e1.b_2.o(composer, innerLocals, setLocals)
            if (composer.O || composer.H() != innerKeyHash) {
                androidx.core.widget.d0_2.y(innerKeyHash, composer, innerKeyHash, setKeyHash)
            }
            e1.b_2.o(composer, innerModifier, setModifier)
            // Items
            composer.T(-1852083454)
            val items = card.items
            for (item in items) {
                // Each item follows the same reuse rule: a new ItemOffsetAction is built only when
                // that item changed.
                val changed = composer.i(item)
                var offset = composer.H()
                if (changed || offset === empty) {
                    offset = ItemOffsetAction(item, 14)
                    composer.e0(offset)
                }
                val offsetModifier = androidx.compose.foundation.layout.a_2.e(companion, offset as Function1<*, *>)
                // A null transform means scale 1.0f and rotation 0.0f, so the item is drawn
                // untransformed apart from its offset.
                val scale = item.transform?.scale ?: 1.0f
                var newWrapped = kd.b_2.U(offsetModifier, scale, scale)
                val rot = item.transform?.rotation ?: 0.0f
                // The rotation step is skipped at exactly 0, so unrotated items keep the plain
                // scaled modifier.
                if (rot != 0.0f) {
                    newWrapped = androidx.compose.ui.graphics.a_2.b(
                        newWrapped, 0.0f, 0.0f, 0.0f, 0.0f, rot, null, false, 130815
                    )
                }
                // Each item type opens its own T group and closes it with p(false). An item of any
                // other type closes its group and then throws NoWhenBranchMatchedException.
                when (item) {
                    is TextItem -> {
                        composer.T(158629945)
                        val text = item.text
                        val style = createTextStyle(item, composer)
                        TextLine(newWrapped, item.fontFamily, text, style, composer, 0, 0)
                        composer.p(false)
                    }

                    is DDayItem -> {
                        composer.T(158961428)
                        DDay(newWrapped, item, composer, 0, 0)
                        composer.p(false)
                    }

                    is StickerItem -> {
                        composer.T(159213365)
                        Sticker(newWrapped, item, composer, 0, 0)
                        composer.p(false)
                    }

                    is TodayItem -> {
                        composer.T(159462295)
                        Today(newWrapped, item, composer, 0, 0)
                        composer.p(false)
                    }

                    else -> {
                        composer.T(-2073094659)
                        composer.p(false)
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
            composer.p(false)
            composer.p(true)
            composer.T(772862279)
            composer.p(false)
            val progress = progress
            // Only exactly 1.0f skips the overlay. Below that the overlay alpha is 1 - progress,
            // e.g. progress 0.25 gives alpha 0.75.
            if (progress == 1.0f) {
                composer.T(772862279)
            } else {
                composer.T(778714180)
                // Overlay that fades out as progress approaches 1
                m0.n_2.a(
                    androidx.compose.foundation.a_2.a(
                        androidx.compose.foundation.layout.c.b,
                        x1.o_2.b(1.0f - progress, x1.o_2.b),
                        rectShape
                    ),
                    composer,
                    0
                )
            }
            composer.p(false)
            composer.p(true)
        } else {
            composer.N()
        }
    }
}
