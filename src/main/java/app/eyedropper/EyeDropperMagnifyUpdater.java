/*
 * Runnable that applies one pixel position to the eyedropper activity when it runs. It sets H as
 * I's image bitmap, passes H, the coordinates and color M into K's fields c, j, k and l, and
 * redraws K. It then calls A with the coordinates and H's pixel there; all activity fields are
 * read at run time, not at construction.
 */
package app.eyedropper;

import android.graphics.Bitmap;

import androidx.picker.eyeDropper.SeslEyeDropperActivity;
import androidx.picker.eyeDropper.SeslMagnifyingView;

/**
 * Updates the magnifier view to show the currently hovered pixel.
 */
public final class EyeDropperMagnifyUpdater implements Runnable {

    public final SeslEyeDropperActivity activity;
    public final int pixelX;
    public final int pixelY;

    public EyeDropperMagnifyUpdater(SeslEyeDropperActivity activity, int pixelX, int pixelY) {
        this.activity = activity;
        this.pixelX = pixelX;
        this.pixelY = pixelY;
    }

    @Override
    public final void run() {
        SeslEyeDropperActivity activity = this.activity;
        activity.I.setImageBitmap(activity.H);
        SeslMagnifyingView view = activity.K;
        Bitmap bitmap = activity.H;
        activity.L.getWidth();
        activity.L.getHeight();
        int x = this.pixelX;
        int y = this.pixelY;
        int color = activity.M;
        view.c = bitmap;
        view.j = x;
        view.k = y;
        view.l = color;
        view.invalidate();
        // Bitmap.getPixel throws IllegalArgumentException outside H's bounds, so pixelX and pixelY
        // must lie inside the bitmap.
        activity.A(x, y, activity.H.getPixel(x, y));
    }
}
