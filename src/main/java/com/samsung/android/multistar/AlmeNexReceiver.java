/*
 * Broadcast receiver that, for the REMOVE_GOODLOCK action, runs GoodLockRemover and then raises a
 * static flag; any other action is only logged.
 */
package com.samsung.android.multistar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.multistar.util.GoodLockRemover;

public class AlmeNexReceiver extends BroadcastReceiver {
    /**
     * Set to true once a removal has run; this receiver never resets it, and as a static it lasts
     * only as long as the process.
     */
    public static boolean goodLockRemoved;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null) {
            Log.d("AlmeNexApp-Receiver", "" + intent.getAction());
            if("com.samsung.android.multistar.REMOVE_GOODLOCK".equals(intent.getAction())) {
                new GoodLockRemover(context).remove();
                AlmeNexReceiver.goodLockRemoved = true;
            }
        }
    }
}
