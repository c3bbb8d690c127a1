/*
 * Packs many one-argument lambdas into a single Function1 chosen by kind, covering selectors, draw
 * blocks, a content transition, reorder toggles, serializer lookups and JSON setup. The argument
 * is cast unchecked, so a mismatched type throws ClassCastException. Several kinds ignore it and
 * return Unit, true or the argument itself.
 */
package app.cache.pagestate

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import app.model.StickerItem
import app.model.TodayItem
import app.overview.OverviewState
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonBuilder
import app.camera.JsonSerializersSetup

class LambdaDispatcher1(private val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val item = p1 as StickerItem
                item.id
            }
            1 -> {
                val p = p1 as DrawScope
                // The stroke width equals the height and the line runs through the vertical
                // centre, so the whole area is filled with 60% black. For a 100×40 area, the line
                // sits at y = 20, is 40 thick, and covers y 0 to 40.
                p.drawLine(
                    color = Color.Black.copy(alpha = 0.6f),
                    start = Offset(0f, p.size.height / 2f),
                    end = Offset(p.size.width, p.size.height / 2f),
                    strokeWidth = p.size.height
                )
                Unit
            }
            2 -> {
                // Incoming and outgoing content both fade and slide horizontally by half their
                // width, for example 200 px for 400 px wide content, on a spring of stiffness 400.
                val p = p1 as AnimatedContentTransitionScope<*>
                (fadeIn() + slideInHorizontally(spring(stiffness = 400f, visibilityThreshold = IntOffset(1, 1))) { it / 2 })
                    .togetherWith(fadeOut() + slideOutHorizontally(spring(stiffness = 400f, visibilityThreshold = IntOffset(1, 1))) { it / 2 })
            }
            3 -> {
                val p = p1 as app.model.FontInfo
                p.name
            }
            4 -> {
                // Integer division truncates toward zero, so 7 gives 3 and -7 gives -3.
                val p = p1 as Int
                p / 2
            }
            5 -> {
                val p = p1 as Int
                p / 2
            }
            6 -> Unit
            7 -> Unit
            8 -> {
                val data = p1 as List<*>
                // The JSON text is the list's first element, so an empty list throws. The text
                // "null" decodes to null.
                val jsonString = data[0] as String
                JsonSerializersSetup.json.decodeFromString(TodayItem.serializer().nullable, jsonString)
            }
            9 -> {
                val p2 = p1 as GraphicsLayerScope
                p2.scaleX = 1.08f
                p2.scaleY = 1.08f
                Unit
            }
            10 -> Unit
            11 -> {
                val p = p1 as OverviewState
                // copy keeps every other OverviewState field, and kinds 12 and 13 both turn
                // reorder mode off.
                p.copy(isReorderMode = true)
            }
            12 -> {
                val p = p1 as OverviewState
                p.copy(isReorderMode = false)
            }
            13 -> {
                val p = p1 as OverviewState
                p.copy(isReorderMode = false)
            }
            14 -> {
                // The second lookup runs only when the first returns null and the uf.d1_2.c check
                // on the class passes. Otherwise the result is null.
                val kClass = p1 as KClass<*>
                (id.a_2.M(kClass) ?: if (uf.d1_2.c(kClass)) qf.c(kClass) else null)
            }
            15 -> {
                val kClass = p1 as KClass<*>
                val serializer = id.a_2.M(kClass) ?: if (uf.d1_2.c(kClass)) {
                    qf.c(kClass)
                } else null
                // Differs from kind 14 only in wrapping a found serializer as nullable, while a
                // missing one stays null.
                serializer?.let { (it as KSerializer<Any>).nullable }
            }
            16 -> true
            17 -> Unit
            18 -> {
                val item = p1 as q6.d_2
                item.m()
            }
            19 -> p1
            20 -> Unit
            21 -> {
                val p = p1 as ClassSerialDescriptorBuilder
                // Elements are registered in this fixed order, which fixes their element indices.
                p.element("JsonPrimitive", vf.l_2(app.model.LambdaDispatcher(24)))
                p.element("JsonNull", vf.l_2(app.model.LambdaDispatcher(25)))
                p.element("JsonLiteral", vf.l_2(app.model.LambdaDispatcher(26)))
                p.element("JsonObject", vf.l_2(app.model.LambdaDispatcher(27)))
                p.element("JsonArray", vf.l_2(app.model.LambdaDispatcher(28)))
                Unit
            }
            22 -> {
                val entry = p1 as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value
                val sb = StringBuilder()
                // The key is written by wf.w_2.a, then ':' and the value's string form follow, so
                // a value of 5 ends the text with ":5".
                wf.w_2.a(sb, key)
                sb.append(':').append(value)
                sb.toString()
            }
            else -> {
                // Any kind outside 0–22 is treated as a JsonBuilder block: four properties are set
                // to true and j receives JsonSerializersSetup.module.
                val p5 = p1 as JsonBuilder
                p5.d = true
                p5.c = true
                p5.f = true
                p5.a = true
                p5.j = JsonSerializersSetup.module
                Unit
            }
        }
    }
}
