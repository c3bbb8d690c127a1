/*
 * Decides how much of each edited string enters the editor item. The same string with matching b
 * is stored as is, and a shorter one is accepted unmeasured. Otherwise the string is measured with
 * maxWidth as the limit. If d() is true, a binary search trims it and the cursor goes to its end.
 */
package app.cache.pagestate

import kotlin.text.take

class TextValueChangeHandler(
    private val filter: z2.l0_2,
    private val options: z2.n0_2,
    private val maxWidth: Float,
    private val textState: e1.d1_2,
    private val itemState: e1.d1_2,
) : (f3.s_2) -> Unit {
    override fun invoke(update: f3.s_2) {
        val oldCount = (textState.getValue() as f3.s_2).a.j.length
        val newCount = update.a.j.length
        val annotated = update.a
        val newText = annotated.j
        if (newText == (textState.getValue() as f3.s_2).a.j && z2.m0_2.a(update.b, (textState.getValue() as f3.s_2).b)) {
            textState.setValue(update)
            return
        }
        // Only lengths are compared, so replacing text with any shorter string also skips
        // measuring.
        if (newCount < oldCount) {
            (itemState.getValue() as ItemEditorState).textState.setValue(newText)
            textState.setValue(update)
            return
        }
        val textString = annotated.j
        var low = 0
        // toInt truncates, so a maxWidth of 120.7 measures against 120.
        val limit = maxWidth.toInt()
        var high = newText.length
        if (!z2.l0_2.a(filter, textString, options, m3.b_2.b(limit, 0, 13)).d()) {
            (itemState.getValue() as ItemEditorState).textState.setValue(newText)
            textState.setValue(update)
        } else {
            // binary search for the longest prefix that still fits
            var scale = high
            while (low < scale) {
                // Rounding the midpoint up makes every step move low or scale; low 0 and scale 20
                // test 10 first. Length 0 is never measured, so if no prefix fits the text becomes
                // empty.
                val candidate = (low + scale + 1) / 2
                val candidateText = newText.take(candidate)
                val keepLonger = !z2.l0_2.a(filter, candidateText, options, m3.b_2.b(limit, 0, 13)).d()
                if (keepLonger) low = candidate else scale = candidate - 1
            }
            // the longest fitting prefix is kept, so low 10 keeps 10
            val keep = low
            val trimmed = newText.take(keep)
            (itemState.getValue() as ItemEditorState).textState.setValue(trimmed)
            val cursor = trimmed.length
            val range = w1.a_2.a(cursor, cursor)
            val lines = update.c
            // The new value keeps update.c but replaces the text and collapses the selection at
            // the trimmed length.
            textState.setValue(f3.s_2(z2.f_2(trimmed), range, lines))
        }
    }
}
