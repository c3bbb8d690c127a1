/*
 * Bundles 21 numbered callbacks plus a default into one two-argument function object. The integer
 * kind picks the branch, and the receiver supplies the captured value, so each kind expects one
 * receiver type and set of argument types. The branches cover composable bodies that run or skip
 * on a composer, handlers that filter changed sets and then notify or resume waiters, and
 * save-registry converters. They also include alignment helpers over packed sizes and a rectangle
 * comparison for the default. Branches ignore any argument they do not need, and most return Unit;
 * kinds 0, 5 and the default return Booleans, while the alignment, save, modifier and text
 * branches return their computed value.
 */
package app.animation

import actions.ReceiverAction
import android.graphics.RectF
import bounds.MatrixBounds
import channels.Callback
import collections.SetView
import app.common.coroutine.CancellableContinuation
import app.common.coroutine.CoroutineLauncher
import editing.TextSelectionState
import elements.ClickableModifiers
import elements.Measurable
import emoji.EmojiLoadCallback
import geometry.Offset
import app.gesture.BoundedFlingLambda
import gestures.FlingLaunchLambda
import graphics.RectConversions
import layout.BoxLayout
import modifier.Alignment
import modifier.Alignment2
import modifier.ComposedModifiers
import modifier.Modifier2
import modifier.ModifierCompanion
import modifier.ModifierElement
import modifier.ModifierMaterializer
import modifier.VerticalAlignment
import properties.PropertyBlocks
import resources.StringResources
import runtime.AnimationState
import runtime.ChangedFlags
import runtime.Composer
import runtime.MutableState
import runtime.RuntimeErrors
import runtime.SavedMutableState
import runtime.ScrollScope
import runtime.SnapshotMutationPolicy
import app.state.registry.ProviderEntry
import app.state.registry.RegistryState
import selection.SelectionHolder
import snapshots.SnapshotMutableState
import snapshots.SnapshotObserver
import snapshots.StateObject
import app.menu.DragCallback
import text.SelectionHandles
import text.TextTransform
import traversal.NodeVisitor
import unit.IntOffset
import unit.LayoutDirection
import unit.Size
import app.almenex.coroutine.AbstractCloseIconView

/**
 * receiver and kind are both fixed at construction, so one instance always runs the same branch of
 * invoke.
 */
class MultiArityLambda(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int
) : (Any?, Any?) -> Any? {

    // The first argument is not used.
    constructor(arity: Int, kind: Int, receiver: Any?) : this(receiver, kind)

    /**
     * Dispatches on kind; each branch casts receiver, p1 and p2 to the types it needs, so a wrong
     * combination fails with a cast exception rather than being ignored.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val a = p1 as MenuState
                val b = p2 as MenuState
                val item = receiver as EditorViewModel
                // True only when both states equal PostExit and the item's state is not finished;
                // any other pair of states yields false.
                val eligible = (a == MenuState.PostExit) && (b == MenuState.PostExit) && !item.state.finished
                return eligible
            }
            1 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    throw NullPointerException()
                }
                composer.skipToGroupEnd()
                return Unit
            }
            2 -> {
                // Records changed objects and wakes the waiting continuation.
                val scrollState = receiver as ScrollScope
                val changed = p1 as Set<Any?>
                var continuation: Any? = null
                // Filtering and taking the continuation both happen under the lock, so concurrent
                // calls add to contextScopes one at a time; nothing is recorded when stateFlow is
                // below Idle.
                synchronized(scrollState.lock) {
                    if (scrollState.stateFlow.value >= AnimationState.Idle) {
                        val contextScopes = scrollState.contextScopes
                        if (changed is SetView<*>) {
                            // Walks the occupied slots of the backing hash set.
                            val storage = changed.backing
                            val elements = storage.elements
                            val metadata = storage.metadata
                            // Each metadata word covers a group of eight slots, and lastIndex is
                            // the final group visited; for example, three words give groups 0 and
                            // 1, and fewer than two words visit nothing.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // Gives 8 for every group before lastIndex and 7 at
                                        // lastIndex: with lastIndex 1, i=0 gives (-1).inv() = 0,
                                        // so 8; i=1 gives 0.inv() = -1, whose ushr 31 is 1, so 7.
                                        val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until slotCount) {
                                            // Only a low byte under 128 selects the slot's
                                            // element; the shift after each slot brings the next
                                            // slot's byte down.
                                            if ((slot and 0xFFL) < 128L) {
                                                // Elements sit eight per group, so group 1, slot 2
                                                // reads index 10.
                                                val element = elements[(i shl 3) + j]
                                                if (element !is StateObject || element.isReadIn(1)) {
                                                    contextScopes.add(element)
                                                }
                                            }
                                            slot = slot shr 8
                                        }
                                        if (slotCount != 8) {
                                            break
                                        }
                                    }
                                    // Also ends the walk when the last group fails the mask test,
                                    // since the slotCount break is then never reached.
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            // Skips state objects not read with reader kind 1.
                            for (element in changed) {
                                if (element is StateObject && !element.isReadIn(1)) {
                                    continue
                                }
                                contextScopes.add(element)
                            }
                        }
                        // Runs only when elements were recorded; the continuation is resumed
                        // below, after the synchronized block exits, so resuming does not happen
                        // while the lock is held.
                        continuation = scrollState.deriveContinuation()
                    }
                }
                if (continuation != null) {
                    (continuation as CancellableContinuation<Unit>).resumeWith(Result.success(Unit))
                }
                return Unit
            }
            3 -> {
                val changed = p1 as Set<Any?>
                val callback = receiver as Callback
                if (changed is SetView<*>) {
                    // Walks the occupied slots of the backing hash set.
                    val storage = changed.backing
                    val elements = storage.elements
                    val metadata = storage.metadata
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until slotCount) {
                                    if ((slot and 0xFFL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        // Stops at the first element that is not a state object or
                                        // was read with reader kind 4, and reports the whole set
                                        // once rather than that single element.
                                        if (element !is StateObject || element.isReadIn(4)) {
                                            callback.onChanged(changed)
                                            return Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    // A set view with no qualifying element returns here without reaching the
                    // generic path below.
                    return Unit
                }
                // Other sets follow the same rule: one onChanged call with the full set, and none
                // for an empty set.
                if (changed.any { it !is StateObject || it.isReadIn(4) }) {
                    callback.onChanged(changed)
                }
                return Unit
            }
            4 -> {
                (receiver as (Any?) -> Any?).invoke(p1)
                // p2 is ignored and the receiver's own return value is discarded.
                return Unit
            }
            5 -> {
                val x = (p1 as Number).toFloat()
                val y = (p2 as Number).toFloat()
                val item = receiver as BoundedFlingLambda
                // The values x and y are captured in the launched block, and the branch returns
                // true however the launched work ends.
                CoroutineLauncher.launch(item.nodeScope(), null, FlingLaunchLambda(item, x, y, null, 0), 3)
                return true
            }
            6 -> {
                BoxLayout.box(receiver as Modifier2, p1 as Composer, ChangedFlags.update(1))
                return Unit
            }
            7 -> {
                // Aligns within the height held in the low 32 bits of the size.
                val childSize = (p1 as Size).packedValue
                val alignment = receiver as VerticalAlignment
                // For example, a packed size whose low word is 100 aligns within 100; the result
                // puts 0 in the high word and the position in the low word.
                val position = alignment.align(0, (childSize and 0xFFFFFFFFL).toInt())
                return IntOffset((0L shl 32) or (position.toLong() and 0xFFFFFFFFL))
            }
            8 -> {
                val obj = receiver as Alignment
                val size = (p1 as Size).packedValue
                val dir = p2 as LayoutDirection
                // Aligns a zero size within the whole packed size, using the given layout
                // direction.
                return IntOffset(obj.align(0L, size, dir))
            }
            9 -> {
                // Aligns within the width held in the high 32 bits of the size.
                val space = receiver as Alignment2
                val size = (p1 as Size).packedValue
                val direction = p2 as LayoutDirection
                val position = space.align(0, (size shr 32).toInt(), direction)
                // The position lands in the high word with 0 below it, the reverse of kind 7.
                return IntOffset((position.toLong() shl 32) or (0L and 0xFFFFFFFFL))
            }
            10 -> {
                val scope = p1 as RegistryState
                val block = receiver as (RegistryState, Any?) -> List<Any?>
                // The block turns the value in p2 into a list, which is checked before being
                // returned.
                val elements = block(scope, p2)
                elements.forEach { item ->
                    if (item != null) {
                        // A scope with no registry accepts every item, and null items are never
                        // checked.
                        val valid = scope.registry?.canBeSaved(item) ?: true
                        require(valid) { "item can't be saved" }
                    }
                }
                // An empty list saves as null; otherwise a new ArrayList copy is returned instead
                // of the block's own list.
                return if (elements.isEmpty()) null else ArrayList(elements)
            }
            11 -> {
                val scope = p1 as RegistryState
                val state = p2 as MutableState<Any?>
                // Only snapshot-backed state is accepted, because its policy is carried into the
                // saved result.
                if (state !is SnapshotMutableState<*>) {
                    throw IllegalArgumentException(
                        "If you use a custom MutableState implementation you have to write a " +
                                "custom Saver and pass it as a saver param to rememberSaveable()"
                    )
                }
                val elements = (receiver as ProviderEntry).save(scope, state.value)
                // A null save result gives null instead of a wrapper.
                return if (elements != null) {
                    SavedMutableState(elements, state.policy() as SnapshotMutationPolicy<Any?>)
                } else {
                    null
                }
            }
            12 -> {
                val value = receiver as SnapshotObserver
                val changed = p1 as Set<Any?>
                // Compare-and-set loop that retries until pendingChanges is swapped with no other
                // thread changing it in between.
                while (true) {
                    val oldChanges = value.pendingChanges.get()
                    // The first set is stored alone, a second turns the value into a two-item
                    // list, and later sets append; for example, A then B then C gives A, then [A,
                    // B], then [A, B, C].
                    val v = when (oldChanges) {
                        null -> changed
                        is Set<*> -> listOf(oldChanges, changed)
                        is List<*> -> oldChanges + listOf(changed)
                        else -> RuntimeErrors.raise("Unexpected notification")
                    }
                    if (value.pendingChanges.compareAndSet(oldChanges, v)) {
                        break
                    }
                }

                // The executor is invoked only when drainChanges returns true.
                if (SnapshotObserver.drainChanges(value)) {
                    value.onChangedExecutor.invoke(ReceiverAction(value, 25))
                }
                return Unit
            }
            13 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                // Runs the receiver's content only when the composer allows execution; otherwise
                // the whole group is skipped.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    (receiver as AbstractCloseIconView).content(composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                val target = p1 as Modifier2
                val arg = p2 as ModifierElement
                val composer = receiver as Composer
                var composerMaterializer: Modifier2 = arg
                // Only materializer elements are expanded: the factory runs on the companion
                // modifier, and its result is materialized with this composer; other elements are
                // appended unchanged.
                if (arg is ModifierMaterializer) {
                    val factory = arg.factory as (Modifier2, Composer, Int) -> Modifier2
                    composerMaterializer =
                        ComposedModifiers.materialize(composer, factory(ModifierCompanion.instance, composer, 0))
                }
                // then keeps target first, so the element follows it in the chain.
                return target.then(composerMaterializer)
            }
            15 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val skeletonModifier = ClickableModifiers.build(
                        ModifierCompanion.instance,
                        false,
                        PropertyBlocks.NONE
                    )
                    // The action is read from the state each time this branch runs, so whatever
                    // value the state holds at that moment is rendered.
                    val action = (receiver as MutableState<Function2<Composer, Int, Unit>>).value
                    EmojiLoadCallback.render(
                        skeletonModifier,
                        action,
                        composer,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                val mode = receiver as SelectionHolder
                com.bumptech.glide.c.q(
                    mode,
                    p1 as Composer,
                    ChangedFlags.update(1)
                )
                return Unit
            }
            17 -> {
                val visitor = receiver as NodeVisitor
                val w = (p1 as Number).toInt()
                val measurable = p2 as Measurable
                visitor.visit(w, measurable)
                return Unit
            }
            18 -> {
                val composer = p1 as Composer
                // startGroup and endGroup must stay paired around the resolve call so the
                // composer's groups stay balanced.
                composer.startGroup(-1744780674)
                val text = StringResources.resolve(
                    (receiver as TextTransform).label,
                    composer
                )
                composer.endGroup(false)
                return text
            }
            19 -> {
                val state = receiver as TextSelectionState
                SelectionHandles.render(state, p1 as Composer, ChangedFlags.update(1))
                return Unit
            }
            20 -> {
                // p1 is ignored; only the packed offset from p2 is forwarded.
                val offset = (p2 as Offset).packedValue
                val dispatch = receiver as DragCallback
                dispatch.onDrag(offset)
                return Unit
            }
            else -> {
                val rectA = p1 as RectF
                val rectB = p2 as RectF
                val rule = receiver as MatrixBounds
                // Both RectFs are converted first, so the rule compares the converted bounds.
                val aBounds = RectConversions.toRect(rectA)
                val bBounds = RectConversions.toRect(rectB)
                val result: Boolean = when (rule.kind) {
                    0 -> {
                        // Checks whether the center of the first rectangle lies inside the second.
                        val value = aBounds.center()
                        val x = Float.fromBits((value shr 32).toInt())
                        val y = Float.fromBits((value and 0xFFFFFFFFL).toInt())
                        // Half-open test: left and top are inclusive, right and bottom exclusive,
                        // so a center whose x equals right gives false.
                        x >= bBounds.left && x < bBounds.right && y >= bBounds.top && y < bBounds.bottom
                    }
                    else -> aBounds.overlaps(bBounds)
                }
                return result
            }
        }
    }
}
