/*
 * Acts as a three-argument callback whose behavior is fixed by kind. With kind 0 the arguments are
 * year, zero-based month and day, and the date goes into the DDayItem held by state. Any other
 * kind treats them as a content lambda, a composer and flag bits. It lays out a box with
 * placeholder or stored text, then invokes content. The result is always Unit.
 */
package app.cache.pagestate

import a.BlurViewHelper
import app.model.DDayItem
import com.samsung.android.almenex.R
import app.rennetia.StyledTextKt
import java.time.LocalDate

// kind 0 handles a picked date; any other kind is the text field decoration box
class ComposeLambdaHandler(
    private val state: e1.d1_2,
    private val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            0 -> {
                // the picker reports a zero-based month
                val date = LocalDate.of(p1 as Int, (p2 as Int) + 1, p3 as Int).toString()
                state.setValue(DDayItem.copy(state.getValue() as DDayItem, null, null, date, 0, false, null, 239))
            }

            else -> {
                val content = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as e1.q_2
                val bits = p3 as Int
                var mask = bits
                // With neither the 2 nor the 4 bit set, one is added from composer.i(content):
                // bits 0 becomes 4 if that call is true, else 2.
                if (bits and 6 == 0) {
                    mask = bits or if (composer.i(content)) 4 else 2
                }
                // The second argument is false only when bits 1, 2 and 16 of mask equal 18
                // exactly, as for mask 18 or 22; mask 20 gives 16 and so true.
                if (composer.K(mask and 1, (mask and 0x13) != 18)) {
                    // box layout node that hosts the placeholder, the text and the inner field
                    val measurePolicy = m0.n_2.d(q1.c.a, false)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val modifier = q1.m.b
                    val materialized = q1.a_2.c(composer, modifier)
                    val factory = o2.j_2.b
                    composer.X()
                    // composer.O picks between l(factory) and h0, and the same flag below runs the
                    // key hash step even when H() already equals keyHash.
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.h0()
                    }
                    e1.b_2.o(composer, measurePolicy, o2.j_2.e)
                    e1.b_2.o(composer, localMap, o2.j_2.d)
                    val setKeyHash = o2.j_2.f
                    if (composer.O || composer.H() != keyHash) {
                        androidx.core.widget.d0_2.y(keyHash, composer, keyHash, setKeyHash)
                    }
                    e1.b_2.o(composer, materialized, o2.j_2.c)
                    val length = ((state.getValue() as ItemEditorState).textState.getValue() as String).length
                    val boxScope = androidx.compose.foundation.layout.b_2.a
                    // Each branch calls T as often as p(false): one pair for the placeholder and
                    // two for stored text, so a new T needs a matching p(false).
                    if (length == 0) {
                        composer.T(343190292)
                        // placeholder drawn at half opacity
                        StyledTextKt.StyledText(
                            boxScope.a(modifier, ItemEditorKt.toAlignment((state.getValue() as ItemEditorState).alignment())),
                            false,
                            BlurViewHelper.getString(R.string.str_rennetia_text_edit, composer),
                            z2.n0_2.a(
                                (state.getValue() as ItemEditorState).textStyle(composer),
                                x1.o_2.b(0.5f, x1.o_2.c),
                                0L, null, null, 0L, null, 0L, null, 16777214,
                            ),
                            composer, 0, 2,
                        )
                        composer.p(false)
                    } else {
                        composer.T(343661771)
                        // With non-empty text but isTextEnabled false, only T(333590088) runs and
                        // no text is drawn; content still runs below.
                        if ((state.getValue() as ItemEditorState).isTextEnabled()) {
                            composer.T(343707093)
                            StyledTextKt.StyledText(
                                boxScope.a(modifier, ItemEditorKt.toAlignment((state.getValue() as ItemEditorState).alignment())),
                                (state.getValue() as ItemEditorState).isTextEnabled(),
                                (state.getValue() as ItemEditorState).textState.getValue() as String,
                                (state.getValue() as ItemEditorState).textStyle(composer),
                                composer, 0, 0,
                            )
                        } else {
                            composer.T(333590088)
                        }
                        composer.p(false)
                        composer.p(false)
                    }
                    // Masking with 0xE keeps bits 2, 4 and 8, so a mask of 19 passes 2.
                    content.invoke(composer, mask and 0xE)
                    composer.p(true)
                } else {
                    // When K returns false, no box or content call runs, only N.
                    composer.N()
                }
            }
        }
        return Unit
    }
}
