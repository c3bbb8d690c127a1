/*
 * Implements one suspend lambda class that carries many unrelated coroutine bodies, one per
 * variant: mutex-guarded blocks, thumbnail saving, animations, bring-into-view scrolling, parallel
 * game downloads, a picker dialog, state flow sharing, image loading, screen capture, session
 * replacement, widget selection and scroll capture. Each constructor fixes the variant and stores
 * the captured values in four untyped fields. invoke asks create for a fresh instance that copies
 * those fields and stores the call's first argument, then starts that instance with invokeSuspend.
 * invokeSuspend branches on variant and then on label. Before each suspending call a body sets
 * label and saves into fields the locals it will need, and on resume it reads them back, so label
 * must always advance before the call that may suspend.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.lifecycle

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.ScrollCaptureSession
import androidx.core.widget.f_2
import android.widget.ImageView
import animation.AnimatableValue
import animation.AnimationSpec
import animation.AnimationSpecs
import animation.Animations
import animation.MutexSupport
import animation.SeekableState
import animation.SnapToTargetBlock
import animation.TransitionController
import capture.CaptureCallback
import capture.CaptureController
import channels.BufferOverflow
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson
import com.samsung.android.priretor.model.dto.BrameTiaDto
import coroutines.CoroutineBuilders
import app.common.coroutine.CoroutineScope
import coroutines.Delays
import coroutines.ScopeBuilders
import coroutinesinternal.MainDispatcherLoader
import datastore.LatestCollectorBlock
import datastore.WidgetConfigDataStoreImpl
import editor.CaptureResultEvent
import flow.Flow
import flow.FlowOperators
import flow.MutableStateFlowImpl
import flow.SharingCommand
import flow.SharingStarted
import flow.SharingStartedDefaults
import flow.SubscriptionPredicate
import flowinternal.Collectors
import flowinternal.TransformLatestFlow
import foundation.MutatePriority
import game.GameSnacksContent
import brametia.DownloadBlock
import brametia.BrameTiaRepository
import geometry.IntBounds
import gestures.ContentInViewNode
import graphics.ImageBitmap
import graphics.RectConversions
import input.ProgressUpdateBlock
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import lambdas.ScopedBlock
import lambdas.ViewCollector
import listeners.DismissListener
import model.ScreenEvent
import model.WidgetItem
import picker.PickerDialog
import repository.WidgetRepository
import runtime.MutableStateHolder
import runtime.ScopedSuspendBlock
import scheduling.IoDispatcher
import lanrevan.LanreVanHandler
import session.SessionHandle
import sync.CoroutineMutexImpl
import text.StringConcat
import viewmodel.WidgetSettingsUiState
import viewmodel.WidgetSettingsViewModel

/**
 * Suspend lambda whose body is chosen by [variant]; the remaining fields hold the captured
 * values and the resume label of the running body.
 */
class k0_2 : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Selects which branch create and invokeSuspend take; it is fixed at construction and copied
     * into every instance create returns, with 15 and any unmatched value landing in the last
     * branch of invokeSuspend.
     */
    @JvmField
    val variant: Int

    /**
     * Receives the first invoke argument in variants 1, 4, 7, 11, 13 and 14, and holds a captured
     * value in variants 3, 6, 8, 9 and 15. It is also a save slot across suspensions: the locked
     * mutex in variant 0 and the current session handle in variant 11.
     */
    @JvmField
    var firstArg: Any? = null

    /**
     * Captured value in most variants; in variant 5 it receives the invoke argument, which becomes
     * the scope for the three downloads, and in variant 0 it holds the block while the lock is
     * being acquired.
     */
    @JvmField
    var secondArg: Any? = null

    /**
     * Resume point: 0 on the first run, then set by each body before a suspending call so the
     * resumed call lands in the matching branch, and in most variants a label no branch expects
     * throws IllegalStateException. The variant 6 constructor stores its int argument here
     * instead, which that body can do because it never suspends.
     */
    @JvmField
    var label: Int = 0

    /**
     * Captured value; variant 12 also saves the chosen item id here so that it survives the switch
     * to the IO dispatcher.
     */
    @JvmField
    var thirdArg: Any? = null

    /**
     * The only field fixed at construction; create passes it unchanged into the new instance for
     * every variant.
     */
    @JvmField
    val fourthArg: Any?

    constructor(
        context: Context,
        function: Function1<*, *>,
        value: Int,
        list: ArrayList<*>,
        function1: Function0<*>,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        // Variant 6 captures the picker inputs: context, selection callback, the int kept in
        // label, the list of ints and the dismiss action.
        variant = 6
        firstArg = context
        secondArg = function
        label = value
        thirdArg = list
        fourthArg = function1
    }

    /**
     * Variant 1 keeps the x_2 and o_2 values and the block; the scope arrives later when create
     * stores the invoke argument in firstArg.
     */
    constructor(
        lifecycle: x_2,
        state: o_2,
        block: Function2<*, *, *>,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        variant = 1
        thirdArg = lifecycle
        fourthArg = state
        secondArg = block
    }

    /**
     * General constructor for variants 3, 8, 9 and 15, whose bodies read all four captured values,
     * including the one in firstArg.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        continuation: Continuation<Any?>?,
        variant: Int
    ) : super(2, continuation) {
        this.variant = variant
        firstArg = first
        secondArg = second
        thirdArg = third
        fourthArg = fourth
    }

    /**
     * General constructor for variants 4, 7, 10, 13 and 14; firstArg stays null until create
     * stores the invoke argument, and variant 10 never reads it.
     */
    constructor(
        second: Any?,
        third: Any?,
        fourth: Any?,
        continuation: Continuation<Any?>?,
        variant: Int
    ) : super(2, continuation) {
        this.variant = variant
        secondArg = second
        thirdArg = third
        fourthArg = fourth
    }

    /**
     * Variant 2 takes the suffix for the thumbnail name, the repository whose data store supplies
     * the directory, and the image bytes to write.
     */
    constructor(
        name: String,
        repository: WidgetRepository,
        bytes: ByteArray,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        variant = 2
        secondArg = name
        thirdArg = repository
        fourthArg = bytes
    }

    /**
     * Variant 5 takes the repository and the game description; the scope for the downloads comes
     * later through create into secondArg.
     */
    constructor(
        repository: BrameTiaRepository,
        dto: BrameTiaDto,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        variant = 5
        thirdArg = repository
        fourthArg = dto
    }

    /**
     * Variant 11 takes a function that builds the session value from the scope, the shared
     * reference that holds the current session, and the block that runs with that value.
     */
    constructor(
        factory: Function1<*, *>,
        current: AtomicReference<*>,
        block: Function2<*, *, *>,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        variant = 11
        secondArg = factory
        thirdArg = current
        fourthArg = block
    }

    /**
     * Variant 0 takes the mutex to hold and the block to run while holding it.
     */
    constructor(
        mutex: CoroutineMutexImpl,
        block: Function2<*, *, *>,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        variant = 0
        fourthArg = mutex
        thirdArg = block
    }

    /**
     * Variant 12 needs only the view model; its repository and UI state are read when the body
     * runs, not when the lambda is built.
     */
    constructor(
        viewModel: WidgetSettingsViewModel,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        variant = 12
        fourthArg = viewModel
    }

    /**
     * Builds a new instance with the same variant and captured fields, so each invocation has its
     * own label and saved locals. Variants that take an argument get value stored in firstArg, or
     * in secondArg for variant 5. The completion becomes the continuation the new instance resumes
     * when its body finishes.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (variant) {
            0 -> k0_2(fourthArg as CoroutineMutexImpl, thirdArg as Function2<*, *, *>, continuation)

            1 -> k0_2(thirdArg as x_2, fourthArg as o_2, secondArg as Function2<*, *, *>, continuation)
                .also { newLambda ->
                    newLambda.firstArg = value
                }

            2 -> k0_2(secondArg as String, thirdArg as WidgetRepository, fourthArg as ByteArray, continuation)

            // Variants 3, 8 and 9 ignore value; their firstArg was captured at construction and is
            // copied as is.
            3 -> k0_2(firstArg, secondArg, thirdArg, fourthArg, continuation, 3)

            4 -> k0_2(secondArg, thirdArg, fourthArg, continuation, 4).also { newLambda ->
                newLambda.firstArg = value
            }

            5 -> k0_2(thirdArg as BrameTiaRepository, fourthArg as BrameTiaDto, continuation)
                .also { newLambda ->
                    newLambda.secondArg = value
                }

            // label is copied here because in variant 6 it is the captured int for the dialog, not
            // a resume point.
            6 -> k0_2(
                firstArg as Context,
                secondArg as Function1<*, *>,
                label,
                thirdArg as ArrayList<*>,
                fourthArg as Function0<*>,
                continuation
            )

            7 -> k0_2(secondArg, thirdArg, fourthArg, continuation, 7).also { newLambda ->
                newLambda.firstArg = value
            }

            8 -> k0_2(firstArg, secondArg, thirdArg, fourthArg, continuation, 8)

            9 -> k0_2(firstArg, secondArg, thirdArg, fourthArg, continuation, 9)

            10 -> k0_2(secondArg, thirdArg, fourthArg, continuation, 10)

            11 -> k0_2(
                secondArg as Function1<*, *>,
                thirdArg as AtomicReference<*>,
                fourthArg as Function2<*, *, *>,
                continuation
            ).also { newLambda ->
                newLambda.firstArg = value
            }

            // Variant 12 ignores value and starts from a clean label like every other new
            // instance.
            12 -> k0_2(fourthArg as WidgetSettingsViewModel, continuation)

            13 -> k0_2(secondArg, thirdArg, fourthArg, continuation, 13).also { newLambda ->
                newLambda.firstArg = value
            }

            14 -> k0_2(secondArg, thirdArg, fourthArg, continuation, 14).also { newLambda ->
                newLambda.firstArg = value
            }

            else -> k0_2(firstArg, secondArg, thirdArg, fourthArg, continuation, 15)
        } as Continuation<Unit>
    }

    /**
     * The second argument must be the completion continuation. The fresh instance starts with a
     * successful Unit result, which each body checks with getOrThrow at label 0, and the return
     * value is either the body's result or COROUTINE_SUSPENDED.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2 as Continuation<*>) as k0_2).invokeSuspend(Result.success(Unit))

    /**
     * result is Unit on the first call and the outcome of the last suspending call on each resume,
     * so getOrThrow rethrows that call's failure inside the body's own try blocks.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspendedMarker = COROUTINE_SUSPENDED
        when (variant) {
            // Runs the block in its own scope while holding the mutex.
            0 -> {
                // Variant 0 uses label 1 while the lock is being acquired and label 2 while the
                // block runs with the lock held.
                val lockedMutex: CoroutineMutexImpl
                // On resume after the block, a failure still releases the lock before being
                // rethrown, so an error from the block does not leave the mutex held.
                if (label == 2) {
                    lockedMutex = firstArg as CoroutineMutexImpl
                    try {
                        result.getOrThrow()
                    } catch (e: Throwable) {
                        lockedMutex.unlock(null)
                        throw e
                    }
                } else {
                    val mutex: CoroutineMutexImpl
                    val block: Any?
                    when (label) {
                        0 -> {
                            result.getOrThrow()
                            mutex = fourthArg as CoroutineMutexImpl
                            block = thirdArg
                            // Mutex and block are saved before lock may suspend, because locals
                            // are lost when this call returns.
                            firstArg = mutex
                            secondArg = block
                            label = 1
                            // The lock is taken outside the try, so a failure while acquiring it
                            // does not unlock a mutex this coroutine never held.
                            if (mutex.lock(this) === suspendedMarker) {
                                return suspendedMarker
                            }
                        }

                        1 -> {
                            block = secondArg
                            mutex = firstArg as CoroutineMutexImpl
                            result.getOrThrow()
                        }

                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        // The lock stays held until the scoped call completes, whether it returns
                        // at once or resumes later at label 2.
                        val scopedBlock = ScopedBlock(block, null, 3)
                        firstArg = mutex
                        // Only the mutex has to survive the next suspension, so the block
                        // reference is dropped.
                        secondArg = null
                        label = 2
                        if (ScopeBuilders.coroutineScope(scopedBlock, this) === suspendedMarker) {
                            return suspendedMarker
                        }
                    } catch (e: Throwable) {
                        mutex.unlock(null)
                        throw e
                    }
                    lockedMutex = mutex
                }
                // Success path, reached either directly when the scoped call did not suspend or
                // after resuming at label 2.
                lockedMutex.unlock(null)
                return Unit
            }

            1 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = firstArg as CoroutineScope
                        val dispatcher = MainDispatcherLoader.dispatcher.immediate
                        // Runs the m0_2 block under withContext on the immediate main dispatcher,
                        // passing the x_2 and o_2 values, the scope from create and the captured
                        // block; this body only waits for it and returns Unit.
                        val block = m0_2(
                            thirdArg as x_2,
                            fourthArg as o_2,
                            scope,
                            secondArg as Function2<*, *, *>,
                            null
                        )
                        label = 1
                        if (CoroutineBuilders.withContext(dispatcher, block, this) === suspendedMarker) {
                            return suspendedMarker
                        }
                    }

                    1 -> result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            // Saves the thumbnail image and returns the name of the written file.
            2 -> {
                // path is either computed inline at label 0 or delivered as the result at label 1,
                // and both lead to the file-name step below.
                val path: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // For the name abc this gives thumbnail_abc, which is written below as
                        // thumbnail_abc.png.
                        val name = StringConcat.concat("thumbnail_", secondArg as String)
                        val dataStore = (thirdArg as WidgetRepository).dataStore
                        val bytes = fourthArg as ByteArray
                        // label is set to 1 although nothing below suspends; the write runs inline
                        // within this call.
                        label = 1
                        val store = dataStore as WidgetConfigDataStoreImpl
                        path = try {
                            // A missing directory throws from requireNotNull and is caught below
                            // in the same way as a write failure, giving null.
                            val directory = requireNotNull(store.thumbnailDirectory())
                            val file = File(directory, "$name.png")
                            // use closes the stream even when write throws.
                            FileOutputStream(file).use { stream ->
                                stream.write(bytes)
                            }
                            Log.d("FS.WidgetConfigDataStoreImpl", " Success to save thumbnail " + file.absolutePath)
                            file.absolutePath
                        } catch (e: Exception) {
                            Log.e("FS.WidgetConfigDataStoreImpl", "Failed to save thumbnail image", e)
                            null
                        }
                    }

                    1 -> path = result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Returns only the file name, for example thumbnail_abc.png taken from its
                // absolute path, or null when saving failed.
                val savedPath = path as String?
                return if (savedPath != null) File(savedPath).name else null
            }

            // Animates to the target value unless it is already the target, then reports the value.
            3 -> {
                val animatable = secondArg as AnimatableValue
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // firstArg is the requested target; when it already equals the current
                        // target the body returns early and the listener is not called either.
                        if (firstArg == animatable.targetState.value) {
                            return Unit
                        }
                        // The spec and the listener are read from state holders when the body
                        // runs, so the values they hold at that moment are used.
                        val spec = (thirdArg as MutableStateHolder).value as AnimationSpec
                        label = 1
                        if (AnimatableValue.animateToDefault(animatable, firstArg, spec, null, this, 12) === suspendedMarker) {
                            return suspendedMarker
                        }
                    }

                    1 -> result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The listener is nullable; when it is set it receives the current value after the
                // animation returned inline or resumed at label 1.
                val listener = (fourthArg as MutableStateHolder).value as Function1<Any?, Any?>?
                listener?.invoke(animatable.currentValue())
                return Unit
            }

            4 -> {
                // Variant 4 runs bring-into-view scrolling with Default priority while the node
                // flags an animation as running.
                val node = secondArg as ContentInViewNode
                val requests = node.bringIntoViewRequests
                // The caller's job is read only on the first run; after a resume the block that
                // uses it is already running, so null is enough.
                val job = when (label) {
                    0 -> {
                        result.getOrThrow()
                        CoroutineBuilders.job((firstArg as CoroutineScope).coroutineContext())
                    }

                    1 -> null

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        // Set before scroll starts so that code checking the flag sees the
                        // animation while the block runs.
                        node.isAnimationRunning = true
                        val block = ScopedSuspendBlock(thirdArg, node, fourthArg, job, null, 2)
                        label = 1
                        if (node.scrollingLogic.scroll(MutatePriority.Default, block, this) === suspendedMarker) {
                            return suspendedMarker
                        }
                    }
                    // On success the queued requests are resumed first, and then the same cleanup
                    // as the failure path runs with no cause.
                    requests.resumeAndRemoveAll()
                } catch (e: Throwable) {
                    node.isAnimationRunning = false
                    // A cancellation is passed on as the cause while any other throwable passes
                    // null, and the original error is rethrown after the flags are reset.
                    requests.cancelAndRemoveAll(e as? CancellationException)
                    node.trackingFocusedChild = false
                    throw e
                }
                node.isAnimationRunning = false
                requests.cancelAndRemoveAll(null)
                node.trackingFocusedChild = false
                return Unit
            }

            // Downloads the three game files in parallel and stores the game metadata.
            5 -> {
                val repository = thirdArg as BrameTiaRepository
                val dto = fourthArg as BrameTiaDto
                // The scope is whatever create stored from the invoke argument; the cast allows
                // null.
                val scope = secondArg as CoroutineScope?
                val downloaded: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The three async calls differ only in the index passed to DownloadBlock,
                        // 0, 1 and 2, and the list keeps that order.
                        val downloads = listOf(
                            CoroutineBuilders.async(scope, null, DownloadBlock(repository, dto, null, 0), 3),
                            CoroutineBuilders.async(scope, null, DownloadBlock(repository, dto, null, 1), 3),
                            CoroutineBuilders.async(scope, null, DownloadBlock(repository, dto, null, 2), 3)
                        )
                        label = 1
                        // Suspends until all three downloads deliver; a failure delivered on
                        // resume is rethrown by getOrThrow at label 1.
                        downloaded = CoroutineBuilders.awaitAll(downloads, this)
                        if (downloaded === suspendedMarker) {
                            return suspendedMarker
                        }
                    }

                    1 -> downloaded = result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val files = downloaded as List<*>
                // Content is built only when all three results are non-null; a shorter list or any
                // null file returns null and writes no metadata.
                if (files.size >= 3) {
                    val file = files[0] as File?
                    val file1 = files[1] as File?
                    val file2 = files[2] as File?
                    if (file != null && file1 != null && file2 != null) {
                        val gameId = dto.gameId
                        // The description is serialized with Gson and written as text to the file
                        // the store gives for this game id; writeText replaces any earlier
                        // content.
                        val metadataFile = repository.fileStore.fileFor(gameId)
                        val json = Gson().toJson(dto)
                        metadataFile.writeText(json)
                        // The content combines the id, the game URL and the three files in the
                        // order of their download indices.
                        return GameSnacksContent(dto.gameId, dto.metaData.gameUrl, file, file1, file2)
                    }
                }
                return null
            }

            // Variant 6 never suspends: it builds and shows the picker dialog and returns Unit
            // within one call.
            6 -> {
                result.getOrThrow()
                val context = firstArg as Context
                val callback = secondArg as Function1<*, *>
                val onSelected = f_2(callback, 6)
                // label here is the int given to the constructor; the list is converted for the
                // dialog, so [1, 3] becomes intArrayOf(1, 3).
                val dialog: Dialog = PickerDialog(context, onSelected, label, (thirdArg as ArrayList<Int>).toIntArray())
                // Dismissing the dialog runs the captured fourth action.
                dialog.setOnDismissListener(DismissListener(fourthArg as Function0<*>, 0))
                dialog.show()
                return Unit
            }

            // Handles one sharing command for the shared state flow.
            7 -> {
                // Variant 7 instances come from variant 8: secondArg is the upstream flow,
                // thirdArg the shared flow, fourthArg the initial value, and firstArg the command
                // supplied through create.
                val shared = thirdArg as MutableStateFlowImpl
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Ordinal 0 collects upstream into the shared flow, ordinal 1 does
                        // nothing, and ordinal 2 emits the captured initial value again.
                        when ((firstArg as SharingCommand).ordinal) {
                            0 -> {
                                label = 1
                                // This collection ends when the transformLatest built in variant 8
                                // cancels this body because a newer command arrived, or when
                                // upstream completes.
                                if ((secondArg as Flow).collect(shared, this) === suspendedMarker) {
                                    return suspendedMarker
                                }
                            }

                            1 -> {
                            }

                            2 -> {
                                // When the captured value is the NO_VALUE marker the reset cannot
                                // be done and throws; otherwise the captured value is emitted
                                // again.
                                if (fourthArg === FlowOperators.NO_VALUE) {
                                    throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                                }
                                shared.tryEmit(fourthArg)
                            }

                            else -> throw NoWhenBranchMatchedException()
                        }
                    }

                    1 -> result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            // Collects the upstream flow into the shared state flow as the sharing strategy demands.
            8 -> {
                val upstream = secondArg as Flow
                val shared = thirdArg as MutableStateFlowImpl
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val started = firstArg as SharingStarted
                        // Eagerly: collect at once at label 1 and return when collection ends.
                        if (started === SharingStartedDefaults.eagerly) {
                            label = 1
                            if (upstream.collect(shared, this) === suspendedMarker) {
                                return suspendedMarker
                            }
                            return Unit
                        }
                        // Any strategy other than eagerly and lazily drives collection through its
                        // own command flow, computed from the shared flow's subscription count.
                        if (started !== SharingStartedDefaults.lazily) {
                            // distinctUntilChanged drops repeated commands, so a second start in a
                            // row does not restart the upstream collection.
                            val commands = FlowOperators.distinctUntilChanged(started.command(shared.subscriptionCount()))
                            // Each command is handled by a variant 7 instance that shares the
                            // upstream, shared flow and initial value; the command itself is
                            // supplied later through create.
                            val onCommand = k0_2(upstream, shared, fourthArg, null, 7)
                            label = 4
                            val latestBlock = LatestCollectorBlock(onCommand, null, 1)
                            // transformLatest cancels the handler for the previous command when a
                            // new one arrives, and the buffer of size 0 is applied to that flow;
                            // the collector discards whatever flows out.
                            val collected = FlowOperators.buffer(
                                TransformLatestFlow(latestBlock, commands, EmptyCoroutineContext, -2, BufferOverflow.SUSPEND),
                                0
                            ).collect(Collectors.nop, this)
                            if (collected === suspendedMarker) {
                                return suspendedMarker
                            }
                            return Unit
                        }
                        // Lazily: wait until first finds a subscription count accepted by the
                        // predicate, then fall through to collect at label 3.
                        label = 2
                        if (FlowOperators.first(shared.subscriptionCount(), SubscriptionPredicate(2, null), this) === suspendedMarker) {
                            return suspendedMarker
                        }
                    }

                    1 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    2 -> result.getOrThrow()

                    // Labels 3 and 4 mean the collection started above has ended, so the body just
                    // finishes.
                    3, 4 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Reached only on the lazily path, after its wait returned inline or resumed at
                // label 2.
                label = 3
                if (upstream.collect(shared, this) === suspendedMarker) {
                    return suspendedMarker
                }
                return Unit
            }

            9 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // flowOn makes the image flow's upstream run on the captured context,
                        // while collection into the view collector happens in the caller's
                        // context.
                        val images = FlowOperators.flowOn(firstArg as Flow, secondArg as CoroutineContext)
                        val collector = ViewCollector(8, thirdArg as ImageView, fourthArg as ShimmerFrameLayout)
                        label = 1
                        // Collects with the image view and shimmer layout; the body suspends until
                        // the flow completes.
                        if (images.collect(collector, this) === suspendedMarker) {
                            return suspendedMarker
                        }
                    }

                    1 -> result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            // Requests a capture after a short delay; any failure yields a null bitmap.
            10 -> {
                // bitmap comes from the label 2 resume or from a capture that completed without
                // suspending. Any throwable in either case becomes null, and then the holder is
                // cleared and a CaptureResultEvent is sent in both cases.
                val bitmap: ImageBitmap?
                if (label == 2) {
                    bitmap = try {
                        result.getOrThrow() as ImageBitmap?
                    } catch (e: Throwable) {
                        null
                    }
                } else {
                    when (label) {
                        0 -> {
                            result.getOrThrow()
                            label = 1
                            // A fixed 100 ms delay comes before the capture request.
                            if (Delays.delay(100L, this) === suspendedMarker) {
                                return suspendedMarker
                            }
                        }

                        1 -> result.getOrThrow()

                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    bitmap = try {
                        val controller = secondArg as CaptureController
                        // The deferred is completed by CaptureCallback when the target delivers
                        // its capture; awaiting it suspends this body at label 2.
                        val deferred = CoroutineBuilders.completableDeferred()
                        controller.target.requestCapture(CaptureCallback(deferred))
                        label = 2
                        val captured = deferred.await(this)
                        if (captured === suspendedMarker) {
                            return suspendedMarker
                        }
                        captured as ImageBitmap?
                    } catch (e: Throwable) {
                        null
                    }
                }
                (fourthArg as MutableStateHolder).value = null
                (thirdArg as Function1<Any?, Any?>).invoke(CaptureResultEvent(bitmap))
                return Unit
            }

            // Replaces the current session, cancelling the previous one, and runs the block with it.
            11 -> {
                val current = thirdArg as AtomicReference<Any?>
                val session: SessionHandle
                val returned: Any?
                if (label == 2) {
                    session = firstArg as SessionHandle
                    returned = try {
                        result.getOrThrow()
                    } catch (e: Throwable) {
                        current.compareAndSet(session, null)
                        throw e
                    }
                } else {
                    when (label) {
                        0 -> {
                            result.getOrThrow()
                            val scope = firstArg as CoroutineScope
                            // The session pairs the scope's job with the value the factory builds
                            // from the scope.
                            val job = CoroutineBuilders.job(scope.coroutineContext())
                            val created = (secondArg as Function1<Any?, Any?>).invoke(scope)
                            session = SessionHandle(job, created)
                            // getAndSet publishes the new session before the old one is stopped,
                            // so any later caller replaces this session and not the old one.
                            val previous = current.getAndSet(session) as SessionHandle?
                            if (previous != null) {
                                firstArg = session
                                label = 1
                                // The previous session's job is cancelled and joined before the
                                // block starts, so the old block has stopped before the new one
                                // runs.
                                if (CoroutineBuilders.cancelAndJoin(previous.job, this) === suspendedMarker) {
                                    return suspendedMarker
                                }
                            }
                        }

                        1 -> {
                            session = firstArg as SessionHandle
                            result.getOrThrow()
                        }

                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    returned = try {
                        val block = fourthArg as Function2<Any?, Any?, Any?>
                        // The session is saved so that the label 2 resume can clear the reference
                        // after the block.
                        firstArg = session
                        label = 2
                        val value = block.invoke(session.value, this)
                        if (value === suspendedMarker) {
                            return suspendedMarker
                        }
                        value
                    } catch (e: Throwable) {
                        current.compareAndSet(session, null)
                        throw e
                    }
                }
                // compareAndSet clears the reference only if it still holds this session: if A
                // finishes after B replaced it, the reference keeps B. The block's return value is
                // the result.
                current.compareAndSet(session, null)
                return returned
            }

            // Selects the stored item, or the first one when it is missing, then notifies the view model.
            12 -> {
                val viewModel = fourthArg as WidgetSettingsViewModel
                val repository = viewModel.repository
                if (label == 2) {
                    result.getOrThrow()
                } else {
                    val id: String?
                    when (label) {
                        0 -> {
                            result.getOrThrow()
                            // Finds the item whose id equals the stored selection; with items a, b
                            // and c, a stored b keeps b, a stored z or null falls back to a, and
                            // an empty list gives an empty id.
                            val items = (viewModel.uiState().value as WidgetSettingsUiState).items
                            val selectedId = repository.settings.selectedId.value as String?
                            var match: WidgetItem? = null
                            for (item in items) {
                                if ((item as WidgetItem).id == selectedId) {
                                    match = item
                                    break
                                }
                            }
                            var chosen = match?.id
                            if (chosen == null) {
                                val first = items.firstOrNull() as WidgetItem?
                                chosen = if (first != null) first.id else ""
                            }
                            id = chosen
                            // Saved in thirdArg because the IO switch below may suspend and lose
                            // the local.
                            thirdArg = id
                            label = 1
                            // ScopedBlock with the repository and the items runs on the IO
                            // dispatcher before the selection is written.
                            if (CoroutineBuilders.withContext(IoDispatcher.instance, ScopedBlock(repository, items, null, 8), this) === suspendedMarker) {
                                return suspendedMarker
                            }
                        }

                        1 -> {
                            id = thirdArg as String?
                            result.getOrThrow()
                        }

                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    label = 2
                    // The selection is written only after the IO work completes, and the screen
                    // event is sent after both.
                    if (repository.select(id, this) === suspendedMarker) {
                        return suspendedMarker
                    }
                }
                viewModel.onEvent(ScreenEvent(20))
                return Unit
            }

            // Snaps to a new target, or animates the fraction back to zero when the target is unchanged.
            13 -> {
                val target = thirdArg
                val state = secondArg as SeekableState
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = firstArg as CoroutineScope
                        val currentTarget = state.currentTargetState
                        val fraction = state.fraction
                        // A different target is snapped to under the state's mutator mutex; when
                        // the transition is null nothing is done and the body returns Unit.
                        if (currentTarget.value != target) {
                            label = 1
                            val transition = state.transition
                            val snapped: Any? = if (transition == null) {
                                Unit
                            } else {
                                val mutated = MutexSupport.mutate(
                                    state.mutatorMutex,
                                    SnapToTargetBlock(transition, state, target, null),
                                    this
                                )
                                // Only COROUTINE_SUSPENDED is passed on; any completed result is
                                // turned into Unit.
                                if (mutated !== COROUTINE_SUSPENDED) Unit else mutated
                            }
                            if (snapped === suspendedMarker) {
                                return suspendedMarker
                            }
                        } else {
                            // Dividing the total duration in nanoseconds by 1 000 000 gives
                            // milliseconds; 300 000 000 ns gives 300 ms.
                            val durationMillis = ((fourthArg as TransitionController).totalDurationNanos.value as Number).toLong() / 1000000
                            val start = fraction.floatValue()
                            // The tween length scales with the current fraction: at 0.5 of a 300
                            // ms transition it runs 150 ms from 0.5 down to 0.0.
                            val spec = AnimationSpecs.tweenDefault((fraction.floatValue() * durationMillis).toInt(), 0, null, 6)
                            // Each animation frame goes through ProgressUpdateBlock with the
                            // scope, the state and the target.
                            val onFrame = ProgressUpdateBlock(scope, state, target, 4)
                            label = 2
                            if (Animations.animateDefault(start, 0.0f, spec, onFrame, this, 4) === suspendedMarker) {
                                return suspendedMarker
                            }
                        }
                    }

                    1, 2 -> result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            14 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Runs a ScopedSuspendBlock built from all four captured values inside
                        // coroutineScope.
                        val block = ScopedSuspendBlock(firstArg, secondArg as Function1<*, *>, thirdArg, fourthArg, null, 11)
                        label = 1
                        if (ScopeBuilders.coroutineScope(block, this) === suspendedMarker) {
                            return suspendedMarker
                        }
                    }

                    1 -> result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // This body has no normal result; if the scoped call ever returns,
                // KotlinNothingValueException is thrown.
                throw KotlinNothingValueException()
            }

            // Requests the scroll capture image for the given rectangle and reports the captured bounds.
            else -> {
                val bounds: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val handler = firstArg as LanreVanHandler
                        val session = secondArg as ScrollCaptureSession
                        val rect = thirdArg as Rect
                        val left = rect.left
                        val top = rect.top
                        val right = rect.right
                        val bottom = rect.bottom
                        // The Rect is copied edge by edge into IntBounds, so Rect(0, 0, 100, 200)
                        // becomes IntBounds(0, 0, 100, 200).
                        val requested = IntBounds(left, top, right, bottom)
                        label = 1
                        // requestImage returns the captured bounds, either inline or later as the
                        // label 1 result.
                        bounds = LanreVanHandler.requestImage(handler, session, requested, this)
                        if (bounds === suspendedMarker) {
                            return suspendedMarker
                        }
                    }

                    1 -> bounds = result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                (fourthArg as Consumer<Rect>).accept(RectConversions.toAndroidRect(bounds as IntBounds))
                // The captured bounds are converted back to a Rect and passed to the consumer
                // before the body returns Unit.
                return Unit
            }
        }
    }
}
