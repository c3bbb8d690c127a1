package app.flow

import app.animation.ScheduledAction
import app.cache.pagestate.LambdaDispatcher1
import app.common.coroutine.CoroutineScope
import app.common.coroutine.CoroutineScopes
import app.control.Priority
import app.frame.Dispatch
import app.nav.NavEntry
import app.overview.EditorDragState
import app.overview.ScrollSuspendLambda
import app.scroll.Dispatcher
import app.util.Apply
import app.util.Commit
import app.util.Config
import app.util.Controller
import app.util.ContentState
import app.util.Rate
import app.util.Step
import kotlin.coroutines.coroutineContext

/**
 * Suspend block that runs one of four kinds of work, chosen by [kind].
 */
class SyncLambda(private val kind: Int, private val amount: Float, private var target: Any?, private val source: Any) {

    /**
     * Type 0: animates the history's animation to [amount] with the given config.
     */
    constructor(history: WidgetHistory, amount: Float, config: Config) : this(0, amount, history, config)

    /**
     * Type 1: posts a frame step for the content while the scope is active.
     */
    constructor(content: ContentState) : this(1, 0f, null, content)

    /**
     * Type 2: while an item is dragged, scrolls by the current tilt on every frame.
     */
    constructor(dragState: EditorDragState, dispatcher: Dispatcher) : this(2, 0f, dragState, dispatcher)

    /**
     * Default type: Controller settle/commit.
     *
     * @param amount   action value; above 0 settles the controller, 0 commits to [nav]
     * @param controller the controller
     * @param nav    the entry to commit to when amount is 0
     */
    constructor(amount: Float, controller: Controller, nav: NavEntry) : this(3, amount, controller, nav)

    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                (target as WidgetHistory).anim.animateTo(amount, source as Config)
                return
            }
            1 -> {
                // Progress is read once, so every step in the loop carries the same value.
                val progress = Rate.fromValue(scope.progress())
                while (CoroutineScopes.isActive(scope)) {
                    Dispatch.of(coroutineContext).dispatch(Step(source as ContentState, progress))
                }
                return
            }
            2 -> {
                val drag = target as EditorDragState
                // The dragged key is checked once; the loop below does not re-check it.
                if (drag.draggedKey.value == null) return
                while (true) {
                    val delta = drag.tiltAngle.current()
                    // A zero tilt posts no scroll, but the frame dispatch below still runs.
                    if (delta != 0f) {
                        (source as Dispatcher).dispatch(Priority.Default, ScrollSuspendLambda(delta, null))
                    }
                    Dispatch.of(coroutineContext).dispatch(ScheduledAction(4, LambdaDispatcher1(10)))
                }
            }
        }
        // Kind 3 has no branch in the when and reaches here by falling through; kinds 0 and 1
        // return, and kind 2 never leaves its loop normally.
        val controller = target as Controller
        // A negative amount matches neither check, so it neither settles nor commits.
        if (amount > 0f) controller.settle(amount, controller.speed.value)
        if (amount == 0f) {
            val nav = source as NavEntry
            // With no content there is nothing to commit, so this returns without committing.
            val content = controller.content ?: return
            // The commit is skipped only when both target and speed already equal nav.
            if (!(controller.target.value == nav && controller.speed.value == nav)) {
                Commit.run(controller.scope, Apply(controller, nav, content, null))
            }
        }
    }
}
