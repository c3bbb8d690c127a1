/*
 * Each invocation calls recorder.a() once, whatever the mode or scope passed.
 */
package priretor.flow

import o2.n0_2

import z1.d_2

class RecordCallback(private val recorder: n0_2, private val mode: Int) :
    (d_2) -> Unit {
    override fun invoke(scope: d_2) {
        when(mode) {
            0 -> { recorder.a() }
            else -> { recorder.a() }
        }
    }
}
