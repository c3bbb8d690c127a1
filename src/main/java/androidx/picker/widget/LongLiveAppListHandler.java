/*
 * Hands the keep-process picker's app list to its grid when message 1 arrives, and ignores any
 * other message. The list is read from the owner when the message is handled, not when it was
 * posted.
 */
package androidx.picker.widget;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.almenex.view.LongLiveAppPackageList;

import java.util.ArrayList;

/**
 * Hands the keep-process picker's rebuilt app list to its grid (PickerMessageHandler's type 1).
 */
public final class LongLiveAppListHandler extends Handler {
    public final Object owner;

    /**
     * The no-argument Handler constructor ties this handler to the looper of the thread that
     * creates it.
     */
    public LongLiveAppListHandler(LongLiveAppPackageList activity) {
        this.owner = activity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            LongLiveAppPackageList longLiveAppPackageList = (LongLiveAppPackageList) this.owner;
            ArrayList appList = longLiveAppPackageList.appList;
            longLiveAppPackageList.appPickerGrid.submitList(appList);
        }
    }
}
