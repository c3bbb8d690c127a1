package com.samsung.android.view;

import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Samsung's SemWindowManager: the fold state of a foldable device and its listeners.
 * The state starts from the Java system property sem.window.folded (unset: unfolded); a run changes
 * it with setFolded, which reaches each listener on its handler.
 */
public class SemWindowManager {
    public interface FoldStateListener {
        void onFoldStateChanged(boolean folded);

        void onTableModeChanged(boolean tableMode);
    }

    private static SemWindowManager sInstance;

    private final Map<FoldStateListener, Handler> mListeners = new LinkedHashMap<>();
    private boolean mFolded = Boolean.parseBoolean(System.getProperty("sem.window.folded", "false"));

    public static synchronized SemWindowManager getInstance() {
        if (sInstance == null) {
            sInstance = new SemWindowManager();
        }
        return sInstance;
    }

    public synchronized boolean isFolded() {
        return mFolded;
    }

    public synchronized void registerFoldStateListener(FoldStateListener listener, Handler handler) {
        mListeners.put(listener, handler);
    }

    public synchronized void unregisterFoldStateListener(FoldStateListener listener) {
        mListeners.remove(listener);
    }

    public void setFolded(boolean folded) {
        Map<FoldStateListener, Handler> listeners;
        synchronized (this) {
            if (mFolded == folded) return;
            mFolded = folded;
            listeners = new LinkedHashMap<>(mListeners);
        }
        for (Map.Entry<FoldStateListener, Handler> entry : listeners.entrySet()) {
            FoldStateListener listener = entry.getKey();
            if (entry.getValue() != null) {
                entry.getValue().post(() -> listener.onFoldStateChanged(folded));
            } else {
                listener.onFoldStateChanged(folded);
            }
        }
    }
}
