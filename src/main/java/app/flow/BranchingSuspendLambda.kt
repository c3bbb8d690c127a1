// SuspendLambda and the Result internals used below are internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.flow

import app.flow.b_2
import app.flow.i_2
import app.flow.l_2
import android.os.BaseBundle
import android.util.Log
import androidx.lifecycle.k0_2
import app.compose.surface.c2_2
import app.compose.surface.d0_2
import app.compose.surface.w1_2
import app.compose.surface.y1_2
import com.samsung.android.priretor.model.dto.BrameTiaDto
import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider
import data.ViewerRepositoryImpl
import e1.d1_2
import event.EventDispatcher
import event.UiEvent
import app.common.coroutine.e0_2
import app.common.coroutine.f0_2
import app.common.coroutine.i0_2
import app.common.coroutine.m1_2
import app.common.coroutine.p0_2
import g0.v0_2
import g0.x0_2
import brametia.BrameTiaRepository
import hf.x_2
import app.gesture.g1_2
import app.gesture.g3_2
import app.gesture.j2_2
import app.gesture.k1_2
import app.gesture.p_2
import app.rennetia.l2_2
import app.rennetia.m2_2
import app.rennetia.p2_2
import jf.y0
import jf.z0
import kf.y_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import model.FloatingButtonInfo
import o1.r_2
import state.ToggleState
import util.JsonProvider
import viewer.FlipShotViewerRepository
import viewer.WidgetListRepository

/**
 * Packs 30 separate suspend bodies into one SuspendLambda subclass and picks one by the integer
 * branch given at construction: 0 through 28 each have their own body, and any other value runs
 * the ToggleState body. invoke(p1, p2) calls create to build a fresh instance tied to the new
 * continuation, then starts that instance's invokeSuspend with Result.success(Unit). Each body is
 * a small state machine driven by label: 0 is the first entry, label is raised just before a
 * suspending call, and a later resume enters the matching case with that call's result. Any other
 * label throws with RESUME_BEFORE_INVOKE. The target and argument fields carry the captured
 * values, and branches 15 and 16 also reuse target to keep state across a suspension.
 */
private const val RESUME_BEFORE_INVOKE = "call to 'resume' before 'invoke' with coroutine"

/**
 * Suspend lambda whose body is selected by [branch]; [target] and [argument] hold the captured values.
 */
class BranchingSuspendLambda(
    target: Any?,
    argument: Any?,
    completion: Continuation<*>?,
    branch: Int,
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * Fixed for the life of the instance. It decides both how create builds the copy and which
     * body invokeSuspend runs. Values outside 0 through 28 fall through to the ToggleState body.
     */
    @JvmField
    val branch: Int = branch

    /**
     * Starts at 0. Each body sets it to 1, or to 2 in branches 16 and 18, before a call that may
     * suspend, so that a resume continues after that call instead of starting over. Any value a
     * body does not expect makes it throw IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    /**
     * Mutable for two reasons: create writes the lambda's first argument into it for some
     * branches, and branches 15 and 16 overwrite it to carry a job or scope across a suspension.
     */
    @JvmField
    var target: Any? = target

    /**
     * The captured value for the body. Each branch casts it to its own type, and a mismatch fails
     * with ClassCastException when the body runs.
     */
    @JvmField
    val argument: Any? = argument

    /**
     * Typed entry point that fixes branch to 4. create calls it again when it copies a branch-4
     * instance.
     */
    constructor(owner: w1_2, block: ac.h_2, completion: Continuation<*>?) : this(owner, block, completion, 4)

    /**
     * Typed entry point that fixes branch to 14. create uses it to rebuild a branch-14 instance.
     */
    constructor(owner: p_2, state: g3_2, completion: Continuation<*>?) : this(owner, state, completion, 14)

    /**
     * Leaves target null. create fills target right after construction for the branches that take
     * their receiver from the call.
     */
    constructor(argument: Any?, completion: Continuation<*>?, branch: Int) : this(null, argument, completion, branch)

    /**
     * Builds the instance that actually runs. value is the first argument passed to invoke. For
     * branches 0, 2, 3, 15, 16, 23, 25, 26 and 28 it becomes the new target, and argument is
     * carried over. Every other branch copies both fields from this instance and ignores value.
     * Example: a branch-3 instance invoked with (scope, cont) yields a new instance with target =
     * scope and argument = the captured block.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val captured = argument
        return when (branch) {
            // The target is assigned after the constructor runs because the three-argument
            // constructor passes null.
            0, 2, 3, 15, 16, 23, 25, 26, 28 ->
                BranchingSuspendLambda(captured, completion, branch).also { it.target = value }
            // These casts fail with ClassCastException if target is not a w1_2 or argument is not
            // an ac.h_2.
            4 -> BranchingSuspendLambda(target as w1_2, captured as ac.h_2, completion)
            14 -> BranchingSuspendLambda(target as p_2, captured as g3_2, completion)
            else -> BranchingSuspendLambda(target, captured, completion, branch)
        }
    }

    /**
     * Returns COROUTINE_SUSPENDED while a body waits, and the body's final value once it finishes.
     * result is Unit on the first entry and, on a resume, the outcome of the call that suspended.
     * When the state machine suspends, the instance keeps label and target, so each instance
     * serves one run.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Set only by branches 6 and 7, where it holds the save outcome, and by branch 21, where
        // it records that the message has a non-null b.
        var flag = false
        val captured = argument
        when (branch) {
            0 -> {
                when (label) {
                    0 -> {
                        // Rethrows at once if the run was started with a failed result.
                        result.getOrThrow()
                        val scope = target as e0_2
                        val owner = captured as b_2
                        // Branch 0 passes owner.w.a and a new i_2 built from the owner and the
                        // scope to y0.k, then waits for that call to finish.
                        val interactions = owner.w.a
                        val collector = i_2(0, owner, scope)
                        // Raised before the call so that, if y0.k suspends, the resume lands in
                        // case 1 instead of launching a second collection.
                        label = 1
                        if (y0.k(interactions, collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    // On resume, this rethrows any failure of the awaited call. Otherwise the body
                    // falls through to return Unit.
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }

            1 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Branch 1 takes the c field of the l_2 target and passes it to f0.e_2.c
                        // with 0.0f, the captured spec, null and 12.
                        val animatable = (target as l_2).c as f0.e_2
                        val spec = captured as f0.l_2
                        label = 1
                        if (f0.e_2.c(animatable, 0.0f, spec, null, this, 12) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }

            // Branch 2 returns whatever z0.j produces, with no separate check. If z0.j returns
            // COROUTINE_SUSPENDED, that marker passes straight up to the caller, and the real
            // value arrives later through case 1.
            2 -> {
                val scope = target as e0_2
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The captured provider's repository is observed, and ac.k_2 binds that
                        // source to this scope with 0.
                        val source = RenneTiaContentProvider.repositoryOf(captured as RenneTiaContentProvider).observe()
                        val flow = ac.k_2(source, scope, 0)
                        label = 1
                        value = z0.j(flow, this)
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return value
            }

            3 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = target as e0_2
                        val block = captured as Function2<Any?, Any?, Any?>
                        label = 1
                        // Branch 3 runs the captured two-argument function with the scope as
                        // receiver and this instance as its continuation.
                        if (block.invoke(scope, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }

            // Branch 4 keeps owner.n at true for exactly as long as the call runs. The flag is
            // reset to false on normal completion, when the call throws, and when the resumed
            // result holds a failure, so a cancelled run does not leave it at true.
            4 -> {
                val owner = target as w1_2
                val state = owner.n
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Set before the call, so anything watching owner.n sees true while the
                        // call is pending.
                        state.setValue(true)
                        val mutex = owner.s
                        val receiver = owner.r
                        val block = captured as ac.h_2
                        label = 1
                        try {
                            // Builds an x0_2 from v0_2.UserInput, the owner's mutex s, the
                            // captured block and receiver r, and passes it to f0_2.c.
                            if (f0_2.c(x0_2(v0_2.UserInput, mutex, block, receiver, null), this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                            // Reset before rethrowing, so that the exception path restores owner.n
                            // the same way the normal path does.
                            state.setValue(false)
                            throw e
                        }
                    }
                    1 -> {
                        try {
                            result.getOrThrow()
                        } catch (e: Throwable) {
                            state.setValue(false)
                            throw e
                        }
                    }
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                state.setValue(false)
                return Unit
            }

            // Branch 5 returns store.b's result directly, which is either the value itself or the
            // suspension marker. A later resume then returns the resumed value.
            5 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val store = (target as d3.f_2).m
                        val key = captured as e3.b_2
                        label = 1
                        return store.b(key, this)
                    }
                    1 -> return result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
            }

            // Branch 6 never suspends, although it sets label to 1. It serialises the captured
            // FloatingButtonInfo with JsonProvider.json and sends it through dataSource.call. It
            // returns true only when the returned bundle is non-null and holds success = true. A
            // null bundle gives false, and an Exception is logged and also gives false.
            6 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val dataSource = (target as FlipShotViewerRepository).dataSource
                        val info = captured as FloatingButtonInfo
                        label = 1
                        try {
                            val json = JsonProvider.json
                            val encoded = json.b(FloatingButtonInfo.serializer(), info)
                            val bundle: BaseBundle? = dataSource.call("save_floating_button_info", d0_2(encoded, 1))
                            val saved: Boolean
                            if (bundle != null) {
                                // A missing "success" key reads as false.
                                saved = bundle.getBoolean("success", false)
                            } else {
                                saved = false
                            }
                            if (saved) {
                                Log.d("FS.RenneTiaViewerDataSource", "Saved floating button pos info: " + info)
                            }
                            flag = saved
                        } catch (e: Exception) {
                            Log.e("FS.RenneTiaViewerDataSource", "Error saving floating button pos info: " + e.message)
                        }
                        // flag stays false on every path except a confirmed save.
                        return flag
                    }
                    1 -> return result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
            }

            // Branch 7 saves the captured id through dataSource.call in the same way as branch 6
            // and returns the same Boolean. The local selectedWidgetId is updated only after a
            // confirmed save.
            7 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val dataSource = (target as FlipShotViewerRepository).dataSource
                        val id = captured as String
                        label = 1
                        try {
                            val bundle: BaseBundle? = dataSource.call("save_selected_id", d0_2(id, 2))
                            val saved: Boolean
                            if (bundle != null) {
                                saved = bundle.getBoolean("success", false)
                            } else {
                                saved = false
                            }
                            if (saved) {
                                val selected = dataSource.selectedWidgetId
                                var current: Any?
                                do {
                                    current = selected.getValue()
                                } while (!selected.i(current, id))
                                Log.d("FS.RenneTiaViewerDataSource", "Saved selected widget ID: " + id)
                            }
                            flag = saved
                        } catch (e: Exception) {
                            // Catches Exception only, so other Throwables from the call or the
                            // update loop propagate to the caller.
                            Log.e("FS.RenneTiaViewerDataSource", "Error saving selected widget ID: " + e.message)
                        }
                        return flag
                    }
                    1 -> return result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
            }

            // Branch 8 submits the captured list through ViewerRepositoryImpl.submitList. On a
            // resume, the value delivered is cast to Result and unboxed.
            8 -> {
                val outcome: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val repository = (target as WidgetListRepository).repository
                        val list = captured as List<*>
                        label = 1
                        outcome = (repository as ViewerRepositoryImpl).submitList(list, this)
                        if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> outcome = (result.getOrThrow() as Result<Any?>).value
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                // Yields false when the outcome is a Result.Failure and true otherwise. Example: a
                // failed submission makes the body return false instead of throwing.
                return outcome !is Result.Failure
            }

            9 -> {
                val outcome: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val repository = (target as WidgetListRepository).repository
                        val id = captured as String
                        label = 1
                        outcome = (repository as ViewerRepositoryImpl).submitId(id, this)
                        if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> outcome = (result.getOrThrow() as Result<Any?>).value
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                // Branch 9 wraps the outcome back into a Result, so the caller receives the
                // submission's success or failure as a value rather than as an exception.
                return Result<Any?>(outcome)
            }

            10 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val source = target as k0.i_2
                        val interaction = captured as k0.f_2
                        label = 1
                        // Branch 10 hands an interaction of type k0.f_2 to source.a. Branch 11
                        // below does the same with k0.g_2.
                        if (source.a(interaction, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }

            11 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val source = target as k0.i_2
                        val interaction = captured as k0.g_2
                        label = 1
                        if (source.a(interaction, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }

            12 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val events = (target as EventDispatcher).events
                        val event = captured as UiEvent
                        label = 1
                        // Branch 12 hands the captured UiEvent to events.c and waits for it.
                        if (events.c(event, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }

            13 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val actions = (target as EventDispatcher).actions
                        // The captured function is called once, on first entry and before label is
                        // raised. A resume therefore does not call it again.
                        val value = (captured as Function0<Any?>).invoke()
                        label = 1
                        if (actions.n(value, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }

            14 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val owner = target as p_2
                        val mutex = owner.c
                        val receiver = owner.b
                        // Branch 14 builds a fresh ac.h_2 from the owner and the captured g3_2 on
                        // each run. It then follows the same call path as branch 4, using the
                        // owner's c and b and without the owner.n flag.
                        val block = ac.h_2(owner, captured as g3_2, null, 14)
                        label = 1
                        if (f0_2.c(x0_2(v0_2.UserInput, mutex, block, receiver, null), this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }

            15 -> {
                val job: m1_2
                var received: Any? = null
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Branch 15 starts a job from the scope with i0_2.m and ad.h_2(2, null),
                        // then waits for one value from the captured channel through o.
                        // job.c(null) is called on every exit: after the value arrives, when o
                        // throws, and when the resumed result is a failure.
                        job = i0_2.m(target as e0_2, null, ad.h_2(2, null), 3)
                        try {
                            val channel = captured as hf.l_2
                            // The scope is no longer needed, so target holds the job instead. This
                            // lets case 1 find the job after a suspension.
                            target = job
                            label = 1
                            received = channel.o(this)
                            if (received === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        } catch (e: Throwable) {
                            job.c(null)
                            throw e
                        }
                    }
                    1 -> {
                        job = target as m1_2
                        try {
                            received = result.getOrThrow()
                        } catch (e: Throwable) {
                            job.c(null)
                            throw e
                        }
                    }
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                job.c(null)
                // Returns the single received value. The job has already been given c(null) by
                // this point.
                return received
            }

            16 -> {
                // Branch 16 loops while i0_2.k(scope.p()) holds. Each pass receives a value from
                // owner.e and hands it, together with owner.d.T of i0.x0_2.a and i0.x0_2.b and
                // owner.a_3, to g1_2.b. When the check fails, and when anything throws, owner.g is
                // cleared.
                val owner = captured as g1_2
                val scope: e0_2
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        scope = target as e0_2
                    }
                    // Label 1 means the body resumed after a receive, and label 2 means it resumed
                    // after g1_2.b. In both cases the scope is read back from target.
                    1, 2 -> scope = target as e0_2
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                try {
                    var received: Any?
                    if (label == 1) {
                        // Resumed after a receive, so the received value goes straight into the
                        // loop body.
                        received = result.getOrThrow()
                    } else {
                        // Reached on first entry, or after g1_2.b resumes. The check at 440 runs
                        // before any new receive.
                        if (label == 2) {
                            result.getOrThrow()
                        }
                        if (!i0_2.k(scope.p())) {
                            owner.g = null
                            return Unit
                        }
                        // Target is written back before each suspension, so the scope survives the
                        // resume.
                        target = scope
                        label = 1
                        received = owner.e.o(this)
                        if (received === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    while (true) {
                        val drag = received as i0.y0
                        val first = owner.d.T(i0.x0_2.a)
                        val second = owner.d.T(i0.x0_2.b)
                        val state = owner.a_3
                        target = scope
                        // Trace: label 0 → check → receive (label 1) → resume at 435 → g1_2.b
                        // (label 2) → resume at 438 → check → receive again.
                        label = 2
                        if (g1_2.b(owner, state, drag, first, second, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        if (!i0_2.k(scope.p())) {
                            owner.g = null
                            return Unit
                        }
                        target = scope
                        label = 1
                        received = owner.e.o(this)
                        if (received === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                } catch (e: Throwable) {
                    owner.g = null
                    throw e
                }
            }

            17 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val state = target as j2_2
                        val block = captured as Function2<Any?, Any?, Any?>
                        label = 1
                        // Branch 17 hands v0_2.UserInput and the captured function to state.f and
                        // waits.
                        if (state.f(v0_2.UserInput, block, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }

            18 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Branch 18 waits in two stages: first for job.l, then for next.d on the
                        // captured k1_2. Label 1 resumes between the two stages, and label 2
                        // resumes after the second and finishes.
                        val job = target as m1_2
                        label = 1
                        if (job.l(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                // Reached either when job.l returned without suspending or after resuming in case
                // 1. Either way, the second stage starts only once the first has finished.
                val next = captured as k1_2
                label = 2
                if (next.d(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                return Unit
            }

            19 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val repository = target as BrameTiaRepository
                        val dto = captured as BrameTiaDto
                        label = 1
                        // Branch 19 runs k0_2(repository, dto, null) on repository.dispatcher
                        // through i0_2.s and returns that call's result directly.
                        return i0_2.s(repository.dispatcher, k0_2(repository, dto, null), this)
                    }
                    1 -> return result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
            }

            20 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val interactions = (target as k0.i_2).a
                        // Branch 20 wraps the captured r_2 with hc.c(…, 1) and collects the
                        // target's a with it through y0.k.
                        val collector = hc.c(captured as r_2, 1)
                        label = 1
                        if (y0.k(interactions, collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }

            21 -> {
                // Branch 21 waits for a timeout derived from host.a, then calls resumeWith on
                // host.b with Dismissed if host.b.w() is true. A null host returns Unit on first
                // entry, without waiting.
                val host = target as y1_2?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        if (host == null) {
                            return Unit
                        }
                        val message = host.a
                        val duration = message.c
                        if (message.b != null) {
                            flag = true
                        }
                        val accessibility = captured as p2.f_2?
                        val ordinal = duration.ordinal
                        var timeout = Long.MAX_VALUE
                        // The base timeout comes from the ordinal of message.c: 0 gives 4000, 1
                        // gives 10000, 2 gives Long.MAX_VALUE, and any other ordinal throws.
                        val original: Long = when (ordinal) {
                            0 -> 4000L
                            1 -> 10000L
                            2 -> Long.MAX_VALUE
                            else -> throw NoWhenBranchMatchedException()
                        }
                        if (accessibility != null) {
                            val manager = accessibility as p2.g_2
                            // Only values that fit in an Int are sent to
                            // getRecommendedTimeoutMillis, so the toInt call below cannot
                            // truncate. The unbounded case, ordinal 2, keeps Long.MAX_VALUE.
                            if (original < 2147483647L) {
                                // 7 when the message has an action, 3 otherwise
                                val contentFlags = if (flag) 7 else 3
                                val recommended = manager.a.getRecommendedTimeoutMillis(original.toInt(), contentFlags)
                                // When the manager answers Int.MAX_VALUE, timeout keeps its
                                // initial Long.MAX_VALUE. Example: ordinal 0 with a manager
                                // answering 6000 waits 6000, while the same message with no
                                // manager waits 4000.
                                if (recommended != Int.MAX_VALUE) {
                                    timeout = recommended.toLong()
                                }
                            } else {
                                timeout = original
                            }
                        } else {
                            timeout = original
                        }
                        label = 1
                        if (p0_2.b(timeout, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                // The non-null assertion holds because a null host returned before label was set
                // to 1.
                val pending = host!!.b
                if (pending.w()) {
                    // host.b is resumed only when w() allows it, which keeps this wait from
                    // calling resumeWith when that check is false.
                    pending.resumeWith(Result.success(c2_2.Dismissed))
                }
                return Unit
            }

            22 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val source = captured as p2_2
                        // Branch 22 collects e1.b_2.p applied to l2_2(source, 0) with an m2_2
                        // wrapping the target function.
                        val flow = e1.b_2.p(l2_2(source, 0))
                        val action = target as Function1<Any?, Any?>
                        val collector = m2_2(action)
                        label = 1
                        if (flow.a(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }

            23 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = target as x_2
                        val flow = captured as jf.h_2
                        // Branch 23 collects the captured jf.h_2 with hc.c(scope, 2). Here the
                        // scope comes from the first invoke argument.
                        val collector = hc.c(scope, 2)
                        label = 1
                        if (flow.a(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }

            24 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val collected = ArrayList<Any?>()
                        val interactions = (target as k0.i_2).a
                        // The list is new on every run and is passed with the captured d1_2 into
                        // i_2(7, …). The body then collects the target's a with that object
                        // through y0.k.
                        val collector = i_2(7, collected, captured as d1_2)
                        label = 1
                        if (y0.k(interactions, collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }

            25 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = target as x_2
                        val flow = captured as kf.e_2
                        label = 1
                        // Branch 25 calls d on the captured kf.e_2 with the x_2 received from
                        // invoke.
                        if (flow.d(scope, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }

            26 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = target as jf.i_2
                        val flow = captured as kf.f_2
                        label = 1
                        // Branch 26 calls h on the captured kf.f_2 with the collector received
                        // from invoke.
                        if (flow.h(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }

            27 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val flow = target as jf.h_2
                        val collector = captured as y_2
                        label = 1
                        // Branch 27 reverses the roles of branch 23: the flow is the target and
                        // the collector is captured.
                        if (flow.a(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }

            28 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Branch 28 forwards the first invoke argument to collector.c on the
                        // captured jf.i_2.
                        val value = target
                        val collector = captured as jf.i_2
                        label = 1
                        if (collector.c(value, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }

            else -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Any branch value outside 0 through 28 lands here and sends the captured
                        // Boolean to the ToggleState's changes through c.
                        val changes = (target as ToggleState).changes
                        val value = captured as Boolean
                        label = 1
                        if (changes.c(value, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return Unit
            }
        }
    }

    /**
     * p2 must be a Continuation, or the cast throws. Running the copy from create leaves this
     * instance's label and target untouched, and starting with Result.success(Unit) lets each
     * body's first getOrThrow pass.
     */
    operator override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as BranchingSuspendLambda).invokeSuspend(Result.success(Unit))
    }
}
