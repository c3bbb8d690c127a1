package priretor.flow

import app.info.SuspendTask

import app.common.coroutine.i0_2

import ic.b_2

import jf.m1_2

import o2.n0_2
import o2.r_2

import q1.o_2

class ControllerBinding(controller: b_2):
    o_2(), r_2 {
    val stateFlow: m1_2<b_2> = jf.z0.b(controller)
    val mutex: pf.c = pf.c()

    // Records the content into the controller's layer while the lock is free; otherwise draws it directly.
    override fun n0_2.t() {
        try {
            // Recording is skipped when the layer's s flag is set or mutex.f() returns false; the
            // finally releases the lock only on the path where f() succeeded.
            if (!stateFlow.value.a.s && mutex.f()) {
                try {
                    z1.d_2.s0(
                        this,
                        stateFlow.value.a,
                        RecordCallback(this, 0)
                    )
                    android.support.v4.media.session.a_2.U(this, stateFlow.value.a)
                } finally {
                    mutex.g(null)
                }
                return
            }
            this.a()
        } catch (ignored: IllegalStateException) {
            this.a()
        }
    }

    override fun z0() {
        i0_2.m(v0(), null, SuspendTask(this, null, 6), 3)
    }
}
