/*
 * Maps an index to a value each time it is invoked, picking a fixed branch by index. The branches
 * return constants, serializers, or objects built from values in other modules. Constructor
 * branches build a fresh object on every call. Any index outside 0 to 28 evaluates the same
 * expression as index 18.
 */
package app.priretor.widget

import android.content.ContentResolver
import app.model.EditConfig
import app.model.ItemAlign
import app.model.StickerType
import app.model.TextConfigLegacySerializer
import app.model.TodayLayoutType
import app.model.WidgetConfigSerializer
import app.compose.surface.c1_2
import app.compose.surface.d1_2
import app.compose.surface.l2_2
import app.compose.surface.n0_2
import app.compose.surface.p0_2
import app.compose.surface.t_2
import app.compose.surface.u_2
import d1.x_2
import d1.y_2
import uf.a0_2
import uf.d_2
import uf.g0_2
import uf.l0_2
import uf.r1_2
import uf.s1_2
import java.util.LinkedHashMap
import kotlin.Result

class ModuleFactory(val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> {
            // Reads the hidden platform flag; falls back to 32768 when it can't be accessed.
            Result.runCatching {
                val field = ContentResolver::class.java.getDeclaredField("NOTIFY_NO_DELAY")
                // The field is not public, so access has to be opened before its static value is
                // read with a null receiver.
                field.isAccessible = true
                field.getInt(null)
            }.getOrDefault(32768)
        }
        1 -> t_2.a
        2 -> u_2.a
        3 -> b1.k_2.d(
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            -1,
            65535
        )
        4 -> true
        5 -> 1.0f
        6 -> true
        7 -> m3.f_2(48)
        8 -> false
        9 -> n0_2.a
        10 -> p0_2()
        11 -> d1_2(
            c1_2.a,
            c1_2.b,
            c1_2.c,
            c1_2.d,
            c1_2.f
        )
        12 -> m3.f_2(0)
        13 -> y_2.a
        14 -> l2_2(
            x_2.d, x_2.e, x_2.f, x_2.g, x_2.h, x_2.i, x_2.m, x_2.n, x_2.o,
            x_2.a, x_2.b, x_2.c, x_2.j, x_2.k, x_2.l
        )
        // Each call creates a fresh instance, with c set to an empty insertion-ordered map.
        15 -> n6.e_2().apply { c = LinkedHashMap() }
        // Indices 16, 20, 23 and 24 all evaluate ItemAlign.serializer().
        16 -> ItemAlign.serializer()
        17 -> s1_2(
            l0_2.a,
            l0_2.a,
            l0_2.a
        )
        18 -> d_2(WidgetConfigSerializer, 0)
        // Indices 19, 22 and 26 each pass a serial name together with every constant of its enum,
        // in declaration order.
        19 -> a0_2(
            "com.samsung.android.rennetia.data.model.ItemAlign",
            ItemAlign.values()
        )
        20 -> ItemAlign.serializer()
        21 -> StickerType.serializer()
        22 -> a0_2(
            "com.samsung.android.rennetia.data.model.StickerType",
            StickerType.values()
        )
        23 -> ItemAlign.serializer()
        24 -> ItemAlign.serializer()
        25 -> TodayLayoutType.serializer()
        26 -> a0_2(
            "com.samsung.android.rennetia.data.model.TodayLayoutType",
            TodayLayoutType.values()
        )
        27 -> d_2(EditConfig.serializer(), 0)
        28 -> g0_2(r1_2.a, TextConfigLegacySerializer, 1)
        else -> d_2(WidgetConfigSerializer, 0)
    }
}
