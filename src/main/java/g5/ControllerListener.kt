/*
 * Declares the callbacks about one followed media controller: one for the controller being
 * swapped, one for the end of its session, and one for each kind of change: metadata, playback
 * state, audio info, extras, queue and queue title.
 */
package g5

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle

/** Hears the media controller that the flex screen follows, and its changes. */
interface ControllerListener {
    /**
     * Every parameter is nullable, so implementers must handle a missing value.
     */
    fun onControllerChanged(controller: MediaController?)

    fun onMetadataChanged(metadata: MediaMetadata?)

    fun onPlaybackStateChanged(state: PlaybackState?)

    fun onAudioInfoChanged(info: MediaController.PlaybackInfo?)

    fun onSessionDestroyed()

    fun onExtrasChanged(extras: Bundle?)

    fun onQueueChanged(queue: MutableList<MediaSession.QueueItem>?)

    fun onQueueTitleChanged(title: CharSequence?)
}
