/*
 * Shows the followed media session's title and a play or pause button that drives its transport
 * controls. When its view is made, the fragment registers itself with the hosting FlexStarActivity
 * as the media callback, and it unregisters when the view goes. onControllerChanged stores the
 * controller and redraws both views from its current metadata and state; later callbacks update
 * the views alone.
 */
package i5

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.samsung.android.almenex.R
import com.samsung.android.flexstar.view.FlexStarActivity
import g5.ControllerListener

/** The page of the top app's media session: what plays, and play or pause. */
class MediaFragment : Fragment(), ControllerListener {
    /**
     * Outlives the view; it is replaced by onControllerChanged and cleared by onSessionDestroyed.
     */
    private var controller: MediaController? = null
    /**
     * Views are nulled in onDestroyView, so any callback that arrives without a view changes
     * nothing through the safe calls.
     */
    private var titleView: TextView? = null
    private var playButton: ImageButton? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_flex_star_media, container, false)
        titleView = view.findViewById(R.id.flexstar_media_title)
        playButton = view.findViewById(R.id.flexstar_media_play)
        playButton?.setOnClickListener {
            // With no controller a tap does nothing.
            val controls = controller?.transportControls ?: return@setOnClickListener
            // Any state but playing, including paused, buffering or none, sends play.
            if (controller?.playbackState?.state == PlaybackState.STATE_PLAYING) controls.pause() else controls.play()
        }
        // The activity reports its current controller right away.
        (activity as? FlexStarActivity)?.setMediaCallback(this)
        return view
    }

    override fun onDestroyView() {
        (activity as? FlexStarActivity)?.setMediaCallback(null)
        titleView = null
        playButton = null
        super.onDestroyView()
    }

    override fun onControllerChanged(controller: MediaController?) {
        this.controller = controller
        // A null controller leaves an empty title and the play icon.
        onMetadataChanged(controller?.metadata)
        onPlaybackStateChanged(controller?.playbackState)
    }

    override fun onMetadataChanged(metadata: MediaMetadata?) {
        // Without a title the page names the app that plays.
        titleView?.text = metadata?.getString(MediaMetadata.METADATA_KEY_TITLE) ?: controller?.packageName
    }

    override fun onPlaybackStateChanged(state: PlaybackState?) {
        // The pause icon shows only while playing; a null or any other state shows play.
        playButton?.setImageResource(
            if (state?.state == PlaybackState.STATE_PLAYING) android.R.drawable.ic_media_pause
            else android.R.drawable.ic_media_play
        )
    }

    override fun onAudioInfoChanged(info: MediaController.PlaybackInfo?) {}

    override fun onSessionDestroyed() {
        // The views keep their last title and icon, but taps do nothing until a new controller
        // arrives.
        controller = null
    }

    override fun onExtrasChanged(extras: Bundle?) {}

    override fun onQueueChanged(queue: MutableList<MediaSession.QueueItem>?) {}

    override fun onQueueTitleChanged(title: CharSequence?) {}
}
