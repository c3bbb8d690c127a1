/*
 * Routes each value that a flow hands to c() to one handler, picked by mode, and casts target to
 * the type that handler needs, so a mismatched target throws ClassCastException. Mode 0 fulfils
 * capture requests on a ControllerBinding, mode 1 edits an interaction list and mode 5 switches
 * activity views by UI state. The other modes forward, store or react to the value.
 */
package priretor.flow

import android.view.View

import com.samsung.android.coverstar.ui.game.GameWebViewActivity

import app.common.coroutine.t_2

import hf.w_2

import jf.i_2

import k0.h_2
import k0.j_2
import k0.k_2
import k0.l_2

import kotlin.jvm.internal.Ref

import app.almenex.coroutine.c2_2

import w4.a0_2
import w4.k0_2

import y.i2_2

/**
 * Flow collector whose behaviour is selected by [mode]; [target] is the object it acts on.
 */
class DispatchingCollector(private val target: Any?, private val mode: Int) : i_2<Any?> {

    /**
     * Renders the controller's layer under the node's lock and completes the request with the
     * result, or with the failure.
     */
    suspend fun fulfill(request: ic.a_2) {
        val deferred = request.a
        try {
            val node = target as ControllerBinding
            val mutex = node.mutex
            // e() is called before the render and g(null) is called in the finally, so the second
            // call still runs when rendering throws.
            mutex.e()
            try {
                deferred.Q(node.stateFlow.value.a.i())
            } finally {
                mutex.g(null)
            }
        } catch (e: Throwable) {
            // Any failure, including a wrong target type, is wrapped by t_2(e, false) and passed
            // to the request's Q instead of escaping.
            deferred.Q(t_2(e, false))
        }
    }

    override suspend fun c(value: Any?) {
        when (mode) {
            0 -> fulfill(value as ic.a_2)
            1 -> {
                val interaction = value as h_2
                val interactions = target as o1.r_2<h_2>
                // k_2 and k0.b_2 are added whole, the other four types remove the element held in
                // their a field, and any other type is ignored.
                if (interaction is k_2) {
                    interactions.add(interaction)
                } else if (interaction is k0.b_2) {
                    interactions.add(interaction)
                } else if (interaction is k0.c) {
                    interactions.remove(interaction.a)
                } else if (interaction is k0.a_2) {
                    interactions.remove(interaction.a)
                } else if (interaction is l_2) {
                    interactions.remove(interaction.a)
                } else if (interaction is j_2) {
                    interactions.remove(interaction.a)
                }
            }
            // A null value is replaced by kf.c.b before it is passed on.
            2 -> {
                (target as w_2<Any?>).l.n(value ?: kf.c.b)
            }
            3 -> {
                (target as Ref.ObjectRef<Any?>).element = value
                // After storing the value, this mode always throws kf.a_2 carrying this collector,
                // so c() never returns normally here.
                throw kf.a_2(this)
            }
            4 -> {
                (target as c2_2).c.i((value as Number).toFloat())
            }
            5 -> {
                val uiState = (value as Number).toInt()
                val activity = target as GameWebViewActivity
                i2_2.e(uiState, "uiState: ", "COVER_STAR")
                // Shows or hides the loading and error views and the pull-to-refresh for the state
                when (uiState) {
                    // State 1 hides both views and disables pull-to-refresh without touching
                    // isRefreshing, and states outside 1 to 3 are only logged.
                    1 -> {
                        activity.binding.loadingView.visibility = View.GONE
                        activity.binding.errorView.visibility = View.GONE
                        activity.binding.swipeRefresh.isEnabled = false
                    }
                    2 -> {
                        activity.binding.loadingView.visibility = View.VISIBLE
                        activity.binding.errorView.visibility = View.GONE
                        activity.binding.swipeRefresh.isRefreshing = false
                        activity.binding.swipeRefresh.isEnabled = false
                    }
                    3 -> {
                        activity.binding.loadingView.visibility = View.GONE
                        activity.binding.errorView.visibility = View.VISIBLE
                        activity.binding.swipeRefresh.isRefreshing = false
                        activity.binding.swipeRefresh.isEnabled = true
                    }
                }
            }
            6 -> {
                val handwriting = target as v0.l_2
                handwriting.C().startStylusHandwriting(handwriting.j as View)
            }
            else -> {
                val source = target as a0_2
                if (source.p.a() !is k0_2) {
                    a0_2.d(source, true)
                }
            }
        }
    }
}
