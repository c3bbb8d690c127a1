/*
 * Records a device event through the host's recorder, then reports the payload's byte count for
 * this sender's request code using the host's context; the host must supply both a recorder and a
 * context.
 */
package app.badge;

import android.content.Context;
import android.support.v4.media.session.a_2;

import app.callback.DeviceEvent;
import app.callback.EmojiLoadCallback;
import app.callback.HostBase;
import app.events.EventRecorder;

public final class DeviceEventSender extends EmojiLoadCallback {
    public final BadgeHost host;
    public final int requestCode;

    public DeviceEventSender(BadgeHost host, int requestCode) {
        this.host = host;
        this.requestCode = requestCode;
    }

    public final void reportDeviceEvent(String eventId, String payload, String origin) {
        HostBase hostBase = this.host;
        EventRecorder recorder = hostBase.recorder;
        // The event ID must parse as a long, or parseLong throws NumberFormatException. Origin
        // "dvc" becomes event type 1, and any other origin becomes type 2.
        long id = Long.parseLong(eventId);
        boolean equals = origin.equals("dvc");
        recorder.record(new DeviceEvent(equals ? 1 : 2, id, payload));
        Context context = hostBase.context;
        // Passes the payload's byte count as a negative amount
        a_2.D0(context, this.requestCode, payload.getBytes().length * (-1));
    }
}
