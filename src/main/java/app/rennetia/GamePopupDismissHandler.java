package app.rennetia;

import android.content.DialogInterface;

import app.cache.pages.BrameTiaGridAdapter;
import app.cache.pages.BrameTiaListAdapter;

/**
 * DismissHandler's modes 2 and 3: a game's popup closed, so its adapter may open another.
 */
public final class GamePopupDismissHandler implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int mode;

    public GamePopupDismissHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (this.mode) {
            case 2:
                BrameTiaGridAdapter gridAdapter = (BrameTiaGridAdapter) this.target;
                gridAdapter.popupShown = false;
                return;
            // Any other mode treats target as a BrameTiaListAdapter.
            default:
                BrameTiaListAdapter listAdapter = (BrameTiaListAdapter) this.target;
                listAdapter.popupShown = false;
        }
    }
}
