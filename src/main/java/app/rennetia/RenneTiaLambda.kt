/*
 * Bundles several unrelated callbacks in one Function3, where the mode fixed at construction
 * chooses how captured is cast and which body runs. Modes 0, 1, 2 and 4 to 6 treat p1 as a
 * composer and p2 as an int flag word, emit content only when composer.K accepts the flags, and
 * return Unit. Mode 3 also reads event as a modifier and returns a new modifier, built from values
 * kept across calls through composer.H and composer.e0. Mode 7 and every unmatched mode ignore all
 * three arguments and act on captured alone. A value of the wrong type for the mode fails its cast
 * with ClassCastException.
 */
package app.rennetia

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.gesture2.DashedLineDrawer
import app.gesture2.GuidelineItemState
import app.gesture2.GuidelineSnapper
import app.gesture2.PointerInputTask
import app.model.StickerItem
import app.model.ItemAlign
import app.cache.pagestate.GalleryIdle
import app.cache.pagestate.GalleryLoading
import app.cache.pagestate.GalleryError
import app.cache.pagestate.GalleryState
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.functions.Function3
import kotlin.NoWhenBranchMatchedException

/**
 * The type captured must have is fixed by the cast at the top of each branch, and any mode outside
 * 0 to 7 falls to the last branch.
 */
class RenneTiaLambda(val captured: Any, val mode: Int) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Always selects mode 7, so instances made this way run the pf.c branch.
     */
    constructor(mutex: pf.c, owner: pf.b_2) : this(mutex, 7)

    /**
     * Each branch runs inside run so that it yields a value. That value is Unit in every mode
     * except 3, which yields the modifier it builds, and modes 5 and 6 can throw instead.
     */
    override fun invoke(event: Any?, p1: Any?, p2: Any?): Any? = when (mode) {
        1 -> run {
            val state = captured as e1.c3_2
            val composer2 = p1 as e1.q_2
            val n2 = p2 as Int
            // Only bits 0 and 4 of n matter here. The second argument is false only when bit 4 is
            // set and bit 0 is clear, so n = 16 or 48 gives false while 0, 1 or 17 give true. When
            // K returns false, the branch calls N and emits nothing.
            if (composer2.K(n2 and 1, (n2 and 17) != 16)) {
                // Only field c of the m3.f_2 held in state is passed on.
                Animations.AnimatedValueContent((state.value as m3.f_2).c, composer2, 0)
            } else {
                composer2.N()
            }

            Unit
        }
        0 -> run {
            val source = captured as k0.i_2
            val composer3 = p1 as e1.q_2
            val n3 = p2 as Int
            if (composer3.K(n3 and 1, (n3 and 17) != 16)) {
                Animations.InteractionContent(null, source, composer3, 48)
            } else {
                composer3.N()
            }

            Unit
        }
        2 -> run {
            val str = captured as String
            val composer = p1 as e1.q_2
            val n = p2 as Int
            if (composer.K(n and 1, (n and 17) != 16)) {
                val modifier = androidx.compose.foundation.layout.c.a(q1.m.b, 1.0f)
                // The text style is field j of what composer.k(b1.m2_2.a) returns, and the color
                // is field o of what composer.k(b1.k_2.a) returns, so both follow those lookups on
                // each pass.
                val textStyle = (composer.k(b1.m2_2.a) as b1.l2_2).j
                b1.g2_2.b(
                    str,
                    modifier,
                    (composer.k(b1.k_2.a) as b1.j_2).o,
                    0L, 0L, null, 0L, 0, false, 0, 0,
                    textStyle, composer, 48, 0, 131064
                )
            } else {
                composer.N()
            }

            Unit
        }
        3 -> run {
            // Unlike the other composer branches, this one has no K guard: it always runs, treats
            // event as the incoming q1.p_2 and returns a new modifier wrapping it.
            val state = captured as GuidelineItemState
            val scaleState = state.scale
            val modifier = event as q1.p_2
            val composer = p1 as e1.q_2

            // The H/e0 reads below happen in a fixed order between this call and composer.p(false)
            // at the end of the branch. Adding, removing or reordering them changes which stored
            // value each H call returns.
            composer.T(-441760206)
            // When composer.H returns the e1.l_2.a sentinel, a new GuidelineSnapper is made and
            // stored with e0; any other result is reused, so one snapper persists across calls.
            val snapper = composer.H().let {
                if (it === e1.l_2.a) {
                    val created = GuidelineSnapper()
                    composer.e0(created)
                    created
                } else {
                    it
                }
            } as GuidelineSnapper

            // Uses the same create-once pattern for the holder made by e1.b_2.i(false), which
            // starts as false and later goes to PointerInputTask as isSnapHorizontal.
            val isSnapHorizontal = composer.H().let {
                if (it === e1.l_2.a) {
                    val created = e1.b_2.i(false)
                    composer.e0(created)
                    created
                } else {
                    it
                }
            } as e1.d1_2
            val dragState = state

            // The DashedLineDrawer is rebuilt and stored when composer.i(dragState) returns true
            // or H returns the sentinel, and it is reused otherwise.
            val pointerTaskKey = composer.i(dragState)

            val offsetProvider = composer.H().let {
                if (!pointerTaskKey && it !== e1.l_2.a) {
                    it
                } else {
                    val offsetProvider2 = DashedLineDrawer(
                        dragState,
                        0
                    )
                    composer.e0(offsetProvider2)
                    offsetProvider2
                }
            } as Function1<*, *>

            // offset, then scale on both axes and rotation from the item state
            val drawnModifier = androidx.compose.ui.graphics.a_2.b(
                androidx.compose.foundation.layout.a_2.e(modifier, offsetProvider),
                scaleState.h(), scaleState.h(),
                0.0f, 0.0f, dragState.rotation.h(),
                null, false,
                130812
            )
            // This is a constant key for i2.e0_2.b, so the only input there that can change
            // between passes is which PointerInputTask instance is passed.
            val composeKey = Unit

            // The infix or does not short-circuit, so composer.i runs for snapper even when the
            // dragState check is already true, and both calls happen on every pass.
            val pointerTaskKey2 = composer.i(dragState) or composer.i(snapper)
            // On the first pass H returns the sentinel, so a task is made from dragState, snapper
            // and isSnapHorizontal and stored. Later passes with both checks false get that stored
            // task back.
            val pointerTask = composer.H().let {
                if (!pointerTaskKey2 && it !== e1.l_2.a) {
                    it
                } else {
                    val pointerTask2 = PointerInputTask(
                        dragState,
                        snapper,
                        isSnapHorizontal
                    )
                    composer.e0(pointerTask2)
                    pointerTask2
                }
            }

            val pointerModifier = i2.e0_2.b(
                drawnModifier,
                composeKey,
                pointerTask as PointerInputEventHandler
            )

            composer.p(false)

            // Returned as the result of invoke: event is wrapped by the offset call, then the
            // layer call, then the pointer call.
            pointerModifier
        }
        4 -> run {
            val stickerItem = captured as StickerItem
            val composer = p1 as e1.q_2
            val n = p2 as Int
            if (composer.K(n and 1, (n and 17) != 16)) {
                Animations.StickerPreview(null, stickerItem, composer, 0, 1)
            } else {
                composer.N()
            }

            Unit
        }
        5 -> run {
            // GalleryState is matched against three objects. Each branch opens with its own
            // composer.T constant and ends with composer.p(false).
            val galleryState = captured as GalleryState
            val composer = p1 as e1.q_2
            val n = p2 as Int
            if (composer.K(n and 1, (n and 17) != 16)) {
                when (galleryState) {
                    GalleryIdle -> {
                        composer.T(-1171324089)
                        // Uses field g of the style holder and a fixed string, and reads no stored
                        // slot.
                        val textStyle = (composer.k(b1.m2_2.a) as b1.l2_2).g
                        b1.g2_2.b(
                            "D-31",
                            null, x1.o_2.c,
                            0L, 0L, null, 0L, 0, false, 0, 0,
                            textStyle, composer, 390, 0, 131066
                        )
                        composer.p(false)
                    }
                    GalleryLoading -> {
                        composer.T(-1007610123)
                        // the photo icon is built once and cached
                        val photoIcon = w2.l_2.b ?: run {
                            val builder = c2.e_2("Filled.Photo", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val defaultPath = c2.j0.a
                            val fill = x1.j0(x1.o_2.b)
                            val path = c2.g_2(0)
                            path.e(21.0f, 19.0f)
                            val verticalTo = c2.b0_2(5.0f)
                            val nodes = path.a
                            nodes.add(verticalTo)
                            path.b(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                            nodes.add(c2.m(5.0f))
                            path.b(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                            path.g(14.0f)
                            path.b(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                            path.c(14.0f)
                            path.b(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                            path.a()
                            path.e(8.5f, 13.5f)
                            nodes.add(c2.v_2(2.5f, 3.01f))
                            path.d(14.5f, 12.0f)
                            nodes.add(c2.v_2(4.5f, 6.0f))
                            nodes.add(c2.m(5.0f))
                            nodes.add(c2.v_2(3.5f, -4.5f))
                            path.a()
                            // nodes is path.a itself, and c2.e_2.a hands it to the builder with
                            // the fill; builder.b() then produces the vector stored in w2.l_2.b.
                            c2.e_2.a(builder, nodes, fill)
                            val built = builder.b()
                            w2.l_2.b = built
                            built
                        }
                        b1.e0_2.b(
                            photoIcon, null, null, x1.o_2.c,
                            composer, 3120, 4
                        )
                        composer.p(false)
                    }
                    GalleryError -> {
                        composer.T(-1170938046)
                        // The Date is created on the first pass, when H returns the sentinel, and
                        // is reused afterwards. Both text lines therefore keep showing that first
                        // moment rather than the time of each call.
                        val timestamp = composer.H().let {
                            if (it === e1.l_2.a) {
                                val created = Date()
                                composer.e0(created)
                                created
                            } else {
                                it
                            }
                        } as Date

                        // Both formatters are new objects on every call. The time uses the default
                        // locale with 24-hour HH:mm, for example 14:05, while the date uses
                        // Locale.ENGLISH, so day and month names stay English whatever the device
                        // language.
                        val shortTimeFormat: DateFormat = SimpleDateFormat(
                            "HH:mm", Locale.getDefault()
                        )
                        val shortDateFormat: DateFormat = SimpleDateFormat(
                            "EEE MMM dd", Locale.ENGLISH
                        )

                        val measurePolicy = m0.t_2.a(
                            m0.i_2.e,
                            q1.c.l,
                            composer,
                            54
                        )

                        // This value is read before X() and compared below with composer.H() to
                        // decide whether d0_2.y runs.
                        val keyHash = composer.P

                        val compositionLocals = composer.m()

                        val materializedModifier =
                            q1.a_2.c(composer, q1.m.b)

                        val factory = o2.j_2.b
                        // X() is called before the node calls, and the matching composer.p(true)
                        // comes after both texts; every e1.b_2.o call and both texts fall between
                        // them.
                        composer.X()

                        // When composer.O is true the factory goes to l, otherwise h0 runs. The
                        // same flag also forces the keyHash call below.
                        if (composer.O) {
                            composer.l(factory)
                        } else {
                            composer.h0()
                        }

                        e1.b_2.o(composer, measurePolicy, o2.j_2.e)
                        e1.b_2.o(composer, compositionLocals, o2.j_2.d)
                        val keyHashSetter = o2.j_2.f
                        // d0_2.y always runs on a pass where O is true. On other passes it runs
                        // only when H returns something other than keyHash.
                        if (composer.O || composer.H() != keyHash) {
                            androidx.core.widget.d0_2.y(keyHash, composer, keyHash, keyHashSetter)
                        }

                        e1.b_2.o(composer, materializedModifier, o2.j_2.c)
                        val timeText = shortTimeFormat.format(timestamp)
                        val textStyles = b1.m2_2.a
                        val timeStyle = (composer.k(textStyles) as b1.l2_2).h
                        val colors = x1.o_2.c
                        val textSize = vd.b_2.r(14)
                        val spacing3 = l3.k_2(3)
                        b1.g2_2.b(
                            timeText,
                            null, colors,
                            textSize, 0L, spacing3, 0L, 0, false, 0, 0,
                            timeStyle, composer, 24960, 0, 130026
                        )

                        val dateText = shortDateFormat.format(timestamp)
                        val dateStyle = (composer.k(textStyles) as b1.l2_2).l
                        // The date line reuses the time line's color through x1.o_2.b with 0.8,
                        // the same helper DimmableCanvasStroke calls with 0.9 or 1.0, and passes
                        // 10 instead of 14 to vd.b_2.r.
                        b1.g2_2.b(
                            dateText,
                            null, x1.o_2.b(0.8f, colors),
                            vd.b_2.r(10), 0L, l3.k_2(3), 0L, 0, false, 0, 0,
                            dateStyle, composer, 24960, 0, 130026
                        )
                        // p(true) pairs with the earlier X(), and p(false) pairs with this
                        // branch's T(-1170938046), so both must stay in this order.
                        composer.p(true)
                        composer.p(false)
                    }
                    else -> {
                        // Reached only for a GalleryState other than the three objects. The
                        // T/p(false) pair is completed before the throw.
                        composer.T(-1007616406)
                        composer.p(false)
                        throw NoWhenBranchMatchedException()
                    }
                }
            } else {
                composer.N()
            }

            Unit
        }
        6 -> run {
            val itemAlign = captured as ItemAlign
            val composer = p1 as e1.q_2
            val n = p2 as Int
            if (composer.K(n and 1, (n and 17) != 16)) {
                // each alignment icon is built once and cached
                val imageVector: c2.f_2 = when (itemAlign.ordinal) {
                    0 -> w1.f_2.a ?: run {
                        // Apart from the name, the only builder argument that differs among the
                        // three icons is the boolean: true here and for ordinal 2, false for
                        // ordinal 1.
                        val builder = c2.e_2("AutoMirrored.Filled.FormatAlignLeft", 24.0f, 24.0f, 24.0f,
                            24.0f, 0L, 0, true, 96)
                        val defaultPath = c2.j0.a
                        val fill = x1.j0(x1.o_2.b)
                        val path = c2.g_2(0)
                        path.e(15.0f, 15.0f)
                        path.d(3.0f, 15.0f)
                        path.g(2.0f)
                        path.c(12.0f)
                        path.g(-2.0f)
                        path.a()
                        path.e(15.0f, 7.0f)
                        path.d(3.0f, 7.0f)
                        path.g(2.0f)
                        path.c(12.0f)
                        path.d(15.0f, 7.0f)
                        path.a()
                        path.e(3.0f, 13.0f)
                        path.c(18.0f)
                        path.g(-2.0f)
                        path.d(3.0f, 11.0f)
                        path.g(2.0f)
                        path.a()
                        path.e(3.0f, 21.0f)
                        path.c(18.0f)
                        path.g(-2.0f)
                        path.d(3.0f, 19.0f)
                        path.g(2.0f)
                        path.a()
                        path.e(3.0f, 3.0f)
                        path.g(2.0f)
                        path.c(18.0f)
                        path.d(21.0f, 3.0f)
                        path.d(3.0f, 3.0f)
                        path.a()
                        // Unlike the photo icon, path.a is passed directly, and nothing is added
                        // to it outside the path calls.
                        c2.e_2.a(builder, path.a, fill)
                        val built = builder.b()
                        w1.f_2.a = built
                        built
                    }
                    1 -> w1.h_2.b ?: run {
                        val builder = c2.e_2("Filled.FormatAlignCenter", 24.0f, 24.0f, 24.0f, 24.0f, 0L,
                            0, false, 96)
                        val defaultPath = c2.j0.a
                        val fill = x1.j0(x1.o_2.b)
                        val path = c2.g_2(0)
                        path.e(7.0f, 15.0f)
                        path.g(2.0f)
                        path.c(10.0f)
                        path.g(-2.0f)
                        path.d(7.0f, 15.0f)
                        path.a()
                        path.e(3.0f, 21.0f)
                        path.c(18.0f)
                        path.g(-2.0f)
                        path.d(3.0f, 19.0f)
                        path.g(2.0f)
                        path.a()
                        path.e(3.0f, 13.0f)
                        path.c(18.0f)
                        path.g(-2.0f)
                        path.d(3.0f, 11.0f)
                        path.g(2.0f)
                        path.a()
                        path.e(7.0f, 7.0f)
                        path.g(2.0f)
                        path.c(10.0f)
                        path.d(17.0f, 7.0f)
                        path.d(7.0f, 7.0f)
                        path.a()
                        path.e(3.0f, 3.0f)
                        path.g(2.0f)
                        path.c(18.0f)
                        path.d(21.0f, 3.0f)
                        path.d(3.0f, 3.0f)
                        path.a()
                        c2.e_2.a(builder, path.a, fill)
                        val built = builder.b()
                        w1.h_2.b = built
                        built
                    }
                    2 -> w1.h_2.a ?: run {
                        val builder = c2.e_2("AutoMirrored.Filled.FormatAlignRight", 24.0f, 24.0f, 24.0f,
                            24.0f, 0L, 0, true, 96)
                        val defaultPath = c2.j0.a
                        val fill = x1.j0(x1.o_2.b)
                        val path = c2.g_2(0)
                        path.e(3.0f, 21.0f)
                        path.c(18.0f)
                        path.g(-2.0f)
                        path.d(3.0f, 19.0f)
                        path.g(2.0f)
                        path.a()
                        path.e(9.0f, 17.0f)
                        path.c(12.0f)
                        path.g(-2.0f)
                        path.d(9.0f, 15.0f)
                        path.g(2.0f)
                        path.a()
                        path.e(3.0f, 13.0f)
                        path.c(18.0f)
                        path.g(-2.0f)
                        path.d(3.0f, 11.0f)
                        path.g(2.0f)
                        path.a()
                        path.e(9.0f, 9.0f)
                        path.c(12.0f)
                        path.d(21.0f, 7.0f)
                        path.d(9.0f, 7.0f)
                        path.g(2.0f)
                        path.a()
                        path.e(3.0f, 3.0f)
                        path.g(2.0f)
                        path.c(18.0f)
                        path.d(21.0f, 3.0f)
                        path.d(3.0f, 3.0f)
                        path.a()
                        c2.e_2.a(builder, path.a, fill)
                        val built = builder.b()
                        w1.h_2.a = built
                        built
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                val tint = x1.o_2.c
                // Every alignment uses the same fixed content description, tint x1.o_2.c and the
                // modifier from c.f(q1.m.b, 16); only the vector changes with the ordinal.
                b1.e0_2.b(
                    imageVector,
                    "정렬",
                    androidx.compose.foundation.layout.c.f(q1.m.b, 16),
                    tint,
                    composer, 3504, 0
                )
            } else {
                composer.N()
            }

            Unit
        }
        7 -> run {
            // Instances built with the secondary constructor always land here, so captured is a
            // pf.c and none of the invoke arguments is read.
            val mutex = captured as pf.c

            // clear the owner, then release the lock
            pf.c.h.set(mutex, null)
            mutex.g(null)

            Unit
        }
        else -> run {
            // Any mode not matched above, including negative values and values above 7, lands
            // here. captured must then be a pf.h_2, c() is called on it, and all three arguments
            // are ignored.
            val semaphore = captured as pf.h_2

            semaphore.c()

            Unit
        }
    }
}
