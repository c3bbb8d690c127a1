/*
 * Shows a pager of media pages and links one page to the active media session whose package
 * matches a recorded top activity. Session changes reach updateMediaController from the session
 * manager listener (registered in onStart and removed in onStop) and from onSessionDestroyed.
 * updateMediaController moves sessionCallback to the chosen controller, and sessionCallback
 * forwards every change to the listener set through setMediaCallback. Adding or removing the media
 * page and dimming the overlay all run as delayed runnables on one Handler, and each scheduler
 * cancels the pending opposite runnable before posting. Leaving multi-window mode finishes the
 * task.
 */
package com.samsung.android.flexstar.view

import android.content.Context
import android.content.res.Configuration
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.samsung.android.almenex.R
import g5.ControllerListener
import g5.MediaTypes
import h5.MediaPagerAdapter
import i5.FragmentListener
import i5.MediaFragment
import o5.ComponentInfoUtils
import o5.FlexStarHelper
import o5.MediaInfoProvider
import o5.MediaInfoUtils

/**
 * Flex star main activity.
 * Observe multi window state and media session manager state
 *
 */

class FlexStarActivity : AppCompatActivity() {
    private val mediaSessionManager by lazy {
        getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
    }
    private lateinit var handler: Handler
    private lateinit var alphaView: View
    private val pager by lazy { requireViewById<ViewPager>(R.id.flexstar_pager) }
    private val pagerAdapter by lazy { MediaPagerAdapter(this) }
    private var currentController: MediaController? = null
    private var sessionsListener:
            MediaSessionManager.OnActiveSessionsChangedListener? = null
    private var mediaCallback: ControllerListener? = null

    private val helper by lazy { FlexStarHelper(this) }
    private val mainInfos = HashMap<Int, Any>()
    private val topActivityInfos = HashMap<Int, Any>()
    private val mediaInfos = ArrayList<Any>()

    private var mediaFragment: MediaFragment? = null

    /**
     * Refreshes the info maps first so the lookup uses current data. Kinds are tried in order,
     * PRIMARY before MEDIA_MAX, and within a kind the first session whose package equals that
     * kind's recorded component package wins. It returns null when the sessions are empty, when
     * nothing matches, or when no top activity info exists for either kind.
     */
    private fun findBestController(sessions: List<MediaController>): MediaController? {
        refreshMediaInfos()
        for (kind in intArrayOf(MediaTypes.PRIMARY, MediaTypes.MEDIA_MAX)) {
            val mediaComponent = ComponentInfoUtils.getComponentName(topActivityInfos[kind])

            for (controller in sessions) {
                if (mediaComponent?.packageName == controller.packageName) {
                    Log.v(TAG, "findBestMediaController " +
                            "controllerPackage=${controller.packageName} " +
                            "   topActivity=${mediaComponent?.packageName}")
                    return controller
                }
            }
        }
        return null
    }

    /**
     * Forwards each controller event to mediaCallback when one is set; session events are dropped.
     */
    private val sessionCallback = object : MediaController.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadata?) {
            mediaCallback?.onMetadataChanged(metadata)
        }

        override fun onPlaybackStateChanged(state: PlaybackState?) {
            mediaCallback?.onPlaybackStateChanged(state)
        }

        override fun onAudioInfoChanged(info: MediaController.PlaybackInfo) {
            mediaCallback?.onAudioInfoChanged(info)
        }

        override fun onSessionDestroyed() {
            mediaCallback?.onSessionDestroyed()
            // The destroyed session no longer counts, so the controller is chosen again from the
            // current active sessions.
            updateMediaController(mediaSessionManager.getActiveSessions(null))
        }

        override fun onSessionEvent(event: String, extras: Bundle?) {}

        override fun onExtrasChanged(extras: Bundle?) {
            mediaCallback?.onExtrasChanged(extras)
        }

        override fun onQueueChanged(queue: MutableList<MediaSession.QueueItem>?) {
            mediaCallback?.onQueueChanged(queue)
        }

        override fun onQueueTitleChanged(title: CharSequence?) {
            mediaCallback?.onQueueTitleChanged(title)
        }
    }

    /**
     * Re-registers sessionCallback even when the same controller is found again, so the old
     * controller is always unregistered first to avoid a second registration on one controller.
     */
    private fun updateMediaController(sessions: List<MediaController>) {
        val controller = findBestController(sessions)
        Log.v(TAG, "findBestMediaController current=${currentController?.packageName} " +
                "new=${controller?.packageName}  ${controller?.playbackState}")
        if (controller != null) {
            currentController?.unregisterCallback(sessionCallback)
            currentController = controller
            currentController?.registerCallback(sessionCallback)
            // The page is added after a delay, while listeners hear of the new controller right
            // away.
            scheduleAddMediaFragment()
            mediaCallback?.onControllerChanged(currentController)
        } else {
            currentController?.unregisterCallback(sessionCallback)
            // No match clears the page and leaves no controller receiving sessionCallback.
            resetMediaFragment()
            currentController = null
        }
    }

    /**
     * Creates the fragment only if none exists, so repeated adds reuse one instance, then scrolls
     * the pager to its position with animation.
     */
    private val addFragmentRunnable = Runnable() {
        Log.v(TAG, "addMediaFragment")
        if (mediaFragment == null) {
            mediaFragment = MediaFragment()
        }
        pagerAdapter.add(mediaFragment!!)
        mediaFragment?.let {
            pager.setCurrentItem(pagerAdapter.getPosition(it), true)
        }
    }

    private val removeFragmentRunnable = Runnable() {
        Log.v(TAG, "removeMediaFragment")
        mediaFragment?.let {
            pagerAdapter.remove(it)
        }
        // Clearing the field makes the next add build a new fragment.
        mediaFragment = null
    }

    private val hideAlphaRunnable = Runnable() {
        Log.v(TAG, "hideAlphaView! - hide alpha")
        // Cancelling first stops a running fade, so the new target alpha replaces it instead of
        // racing it.
        alphaView.animate().apply {
            cancel()
            alpha(0f)
            start()
        }
    }

    private val showAlphaRunnable = Runnable() {
        Log.v(TAG, "showAlphaView! - show alpha")
        alphaView.animate().apply {
            cancel()
            alpha(0.7f)
            start()
        }
    }

    /**
     * Both pending runnables are cleared, so only the latest decision runs. For example, an add
     * scheduled at 0 ms and a reset at 300 ms leave only the removal, which runs at 800 ms.
     */
    private fun scheduleAddMediaFragment() {
        handler.removeCallbacks(addFragmentRunnable)
        handler.removeCallbacks(removeFragmentRunnable)
        handler.postDelayed(addFragmentRunnable, RESET_FRAGMENT_DELAY_MS)
    }

    private fun resetMediaFragment() {
        // The pager returns to page 0 at once, before the media page is removed 500 ms later.
        pager.setCurrentItem(0, true)
        handler.removeCallbacks(addFragmentRunnable)
        handler.removeCallbacks(removeFragmentRunnable)
        handler.postDelayed(removeFragmentRunnable, RESET_FRAGMENT_DELAY_MS)
    }

    /**
     * Dims the overlay to 0.7 after 5000 ms without a new touch, because any pending show or hide
     * is cancelled first.
     */
    private fun showAlphaView() {
        Log.v(TAG, "showAlphaView")
        if (handler.hasCallbacks(showAlphaRunnable)) {
            handler.removeCallbacks(showAlphaRunnable)
        }
        if (handler.hasCallbacks(hideAlphaRunnable)) {
            handler.removeCallbacks(hideAlphaRunnable)
        }

        handler.postDelayed(showAlphaRunnable, ALPHA_TIMEOUT_MS)
    }

    private fun hideAlphaView() {
        Log.v(TAG, "hideAlphaView")
        if (handler.hasCallbacks(hideAlphaRunnable)) {
            handler.removeCallbacks(hideAlphaRunnable)
        }
        if (handler.hasCallbacks(showAlphaRunnable)) {
            handler.removeCallbacks(showAlphaRunnable)
        }

        // Posting with zero delay runs the fade on a later pass of the message loop, after the
        // pending show has been cancelled.
        handler.postDelayed(hideAlphaRunnable, 0L)
    }

    private fun setNotFocusableFlag() {
        // Adds the flag to the current flags; assigning attributes back makes the window apply the
        // change.
        window.attributes.apply {
            flags = flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        }.also {
            window.attributes = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-argument Handler uses the current thread's looper, which is the main thread here,
        // so every runnable touches views on that thread.
        handler = Handler()

        val parentView = LayoutInflater.from(this).inflate(R.layout.activity_flex_star, null)
        alphaView = parentView.requireViewById<View>(R.id.flexstar_alpha_view)
        setContentView(parentView)

        // This page is added first and so sits at index 0, which resetMediaFragment scrolls back
        // to.
        pagerAdapter.add(FragmentListener())
        setNotFocusableFlag()
        pager.apply {
            adapter = pagerAdapter
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {}

                override fun onPageSelected(position: Int) {
                    // Only selecting the media page resets the dimming: the overlay clears at once
                    // and dims again after the timeout.
                    mediaFragment?.let {
                        if (pagerAdapter.getItem(position) == it) {
                            hideAlphaRunnable.run()
                            showAlphaView()
                        }
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.v(TAG, "onDestroy")
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        // Leaving multi-window mode closes the whole task, but only if the lifecycle has reached
        // CREATED.
        if (!isInMultiWindowMode) {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                Log.v(TAG, "finish the activity not in multiwindow")
                finishAndRemoveTask()
            } else {
                Log.w(TAG, "Stop ignored in not multi-window mode. " +
                        "state=${lifecycle.currentState}")
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A press clears the dim and a release starts the 5000 ms countdown again; the event is
        // always passed on.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> { hideAlphaView() }
            MotionEvent.ACTION_UP -> { showAlphaView() }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun registerSessionsListener() {
        // Null session lists from the manager are ignored.
        sessionsListener =
            MediaSessionManager.OnActiveSessionsChangedListener {
                Log.v(TAG,"onActiveSessionsChanged!")
                it?.let {
                    updateMediaController(it)
                }
            }
        mediaSessionManager.addOnActiveSessionsChangedListener(
            sessionsListener!!, null)
        // Picks a controller right away from the sessions already active, without waiting for the
        // first change.
        updateMediaController(mediaSessionManager.getActiveSessions(null))
    }

    override fun onStart() {
        super.onStart()
        Log.v(TAG, "onStart")
        registerSessionsListener()
    }

    private fun unregisterCallbacks() {
        // currentController stays set, so registerSessionsListener in the next onStart unregisters
        // it before registering again.
        currentController?.unregisterCallback(sessionCallback)
        sessionsListener?.let {
            mediaSessionManager.removeOnActiveSessionsChangedListener(it)
        }
        sessionsListener = null
    }

    override fun onStop() {
        super.onStop()
        Log.v(TAG, "onStop")
        unregisterCallbacks()
    }

    private fun refreshMediaInfos() {
        // All three collections are rebuilt on each call; a null result leaves them empty, so no
        // controller can match.
        val infos = MediaInfoProvider().fetch()
        mainInfos.clear()
        topActivityInfos.clear()
        mediaInfos.clear()
        infos?.forEach { info ->
            val kind = ComponentInfoUtils.getKind(info)
            val mediaType = MediaInfoUtils.getType(kind)
            // Only infos of type 5 that have a component name go into mediaInfos.
            if (mediaType == 5) {
                if (ComponentInfoUtils.getComponentName(info) != null) {
                    mediaInfos.add(info)
                }
            }

            val visible = ComponentInfoUtils.isVisible(info)

            // Start of mainInfos
            if (visible && ComponentInfoUtils.getUserId(info) == 0) {
                if (mainInfos.get(mediaType) == null) {
                    mainInfos.put(mediaType, info)
                    if (ComponentInfoUtils.getComponentName(info) != null) {
                        topActivityInfos.put(mediaType, info)
                    }
                }
            }
        }
    }

    fun closeActivity() {
        // The helper is closed before the task is finished and removed.
        helper.close()
        finishAndRemoveTask()
    }

    /**
     * Replays the current controller to the new listener, so it does not wait for the next session
     * change.
     */
    fun setMediaCallback(mediaCallback: ControllerListener?) {
        this.mediaCallback = mediaCallback
        currentController?.let {
            mediaCallback?.onControllerChanged(it)
        }
    }

    companion object {
        private const val TAG = "FlexStarActivity"
        /**
         * Delay for adding or removing the media page; ALPHA_TIMEOUT_MS is the idle time before
         * the overlay dims.
         */
        private const val RESET_FRAGMENT_DELAY_MS = 500L
        private const val ALPHA_TIMEOUT_MS = 5000L
    }
}
