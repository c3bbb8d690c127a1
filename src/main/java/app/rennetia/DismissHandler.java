/*
 * Dialog dismiss listener whose mode fixes how target is cast and what is done with it. Mode 0
 * runs target as a Function0. Mode 1 passes the FloatingPanelController's scope and a new
 * SliderStateLambda for it to ff.i0_2.m. Mode 2 clears popupShown on a grid adapter, and every
 * higher mode clears it on a list adapter.
 */
package app.rennetia;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import app.cache.pages.BrameTiaGridAdapter;
import app.cache.pages.BrameTiaListAdapter;
import floatingpanel.FloatingPanelController;
import floatingpanel.SliderStateLambda;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    /**
     * Its runtime type must match the mode given to the constructor, or the cast in onDismiss
     * throws ClassCastException.
     */
    public final Object target;
    public final int mode;

    public DismissHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (this.mode) {
            case 0:
                Function0 invoker = (Function0) this.target;
                invoker.invoke();
                return;
            case 1:
                FloatingPanelController controller = (FloatingPanelController) this.target;
                ff.i0_2.m(controller.scope, null,
                        new SliderStateLambda(controller, null, 6), 3);
                return;
            case 2:
                BrameTiaGridAdapter gridAdapter = (BrameTiaGridAdapter) this.target;
                gridAdapter.popupShown = false;
                return;
            // Any mode other than 0 to 2 treats target as a BrameTiaListAdapter.
            default:
                BrameTiaListAdapter listAdapter = (BrameTiaListAdapter) this.target;
                listAdapter.popupShown = false;
        }
    }
}
