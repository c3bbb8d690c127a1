/*
 * Runs a full-screen eye dropper over a screenshot. The user drags on the screenshot, each touch
 * samples a pixel, and a magnifier and pointer follow the finger; lifting the finger returns the
 * color and closes the activity. onCreate wires the views, starts a 400 ms pop-in animation and
 * installs a DispatchingTouchListener of kind 1. That listener clamps each touch, reads
 * screenshotBitmap, calls positionMagnifier on down and move, and on up or cancel delivers
 * pickedColor through the static pendingPicker. The touch path reads screenshotBitmap,
 * allowedBounds and systemInsets, so they must hold values before touches arrive.
 */
package androidx.picker.eyeDropper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.KeyguardManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.CallRecord;
import androidx.core.widget.Callback;
import androidx.picker.features.composable.widget.DispatchingTouchListener;

import com.samsung.android.almenex.R;

import java.util.WeakHashMap;

import kotlin.collections.FloatOps;

import app.receiver.AppCompatBaseActivity;

import views.ViewCompatHelper;
import views.ViewRegistry;

public class SeslEyeDropperActivity extends AppCompatBaseActivity {

    /**
     * Static, so it outlives this activity instance. The touch listener reads it on up or cancel
     * and casts its target to a ColorPickerDialog, and onDestroy sets it back to null so a later
     * picker never sees a stale one.
     */
    public static CallRecord pendingPicker;
    public ImageView screenshotView;
    public SeslMagnifyingView magnifierView;
    /**
     * Touch area in screenshot coordinates. While it is non-empty, touches are clamped to it, and
     * its top and bottom decide whether the magnifier sits above or below the pointer.
     */
    public final RectF allowedBounds = new RectF();
    /**
     * Last sampled pixel, rewritten on every accepted touch before the action is checked, so an up
     * event delivers the color under the final position.
     */
    public int pickedColor;
    public Bitmap screenshotBitmap;
    public View pointerView;
    public FrameLayout eyedropperFrame;
    public Insets systemInsets;

    /**
     * Takes the sample point in screenshot coordinates and the color under it and hands both to
     * the magnifier. It then places the magnifier and pointer in window coordinates by adding
     * systemInsets.top. Example: y 500, inset 80, pointer 40 tall, offset 16, magnifier 300 tall
     * gives pointer Y = 500+80−20 = 560, and the magnifier goes above at 580−(20+300+16) = 244 or
     * below at 20+580+16 = 616.
     */
    public final void positionMagnifier(int i, int i10, int i11) {
        magnifierView.focusX = (float) i;
        magnifierView.focusY = (float) i10;
        magnifierView.pickedColor = i11;
        magnifierView.invalidate();
        RectF rectF = this.allowedBounds;
        // Near the top of the allowed area the magnifier goes below the pointer, otherwise above it
        if (((float) i10) <= FloatOps.interpolate(rectF.bottom, rectF.top, 0.2f, rectF.top)) {
            magnifierView.setY(((float) pointerView.getHeight() / 2.0f) + (((float) this.systemInsets.top) + ((float) i10)) + ((float) getResources().getDimensionPixelSize(R.dimen.sesl_eyedropper_y_offset)));
        } else {
            magnifierView.setY(((float) this.systemInsets.top) + ((float) i10) - (((float) pointerView.getHeight() / 2.0f) + magnifierView.getHeight() + ((float) getResources().getDimensionPixelSize(R.dimen.sesl_eyedropper_y_offset))));
        }
        // Both views are centered horizontally on the touch x; only the vertical placement
        // switches sides.
        magnifierView.setX(((float) i) - ((float) magnifierView.getWidth() / 2.0f));
        pointerView.setX(((float) i) - ((float) pointerView.getWidth() / 2.0f));
        pointerView.setY(((float) i10) + ((float) this.systemInsets.top) - ((float) pointerView.getHeight() / 2.0f));
    }

    @Override
    public final void finishAfterTransition() {
        super.finishAfterTransition();
        overridePendingTransition(17432576, 17432577);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Routes back presses through finishAfterTransition so this exit uses the same
        // pending-transition override as the other close paths.
        finishAfterTransition();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Any configuration change delivered here closes the picker instead of re-laying out the
        // screenshot and magnifier.
        finishAfterTransition();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService("keyguard");
        // A locked keyguard is asked to dismiss; with no lock nothing is requested.
        if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
            keyguardManager.requestDismissKeyguard(this, null);
        }
        getWindow().setFlags(512, 512);
        setContentView(R.layout.activity_eye_dropper);
        screenshotView = (ImageView) findViewById(R.id.screenshotView);
        eyedropperFrame = (FrameLayout) findViewById(R.id.eyedropperFrame);
        screenshotView.setImportantForAccessibility(2);
        magnifierView = (SeslMagnifyingView) findViewById(R.id.magnifierView);
        pointerView = findViewById(R.id.pointerView);
        View decorView = getWindow().getDecorView();
        CallRecord callRecord = new CallRecord(this, 4);
        WeakHashMap weakHashMap = ViewRegistry.viewMap;
        ViewCompatHelper.setListener(decorView, callRecord);
        screenshotView.setClickable(false);
        screenshotView.setEnabled(true);
        // All five animators share the 400 ms duration and this curve and run together. Pointer
        // and magnifier grow from scale 0 to 1 while the pointer slides down by the animation
        // offset.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.sesl_eyedropper_y_animation_offset);
        PathInterpolator pathInterpolator = new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(pointerView, "scaleX", 0.0f, 1.0f);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(pointerView, "scaleY", 0.0f, 1.0f);
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(magnifierView, "scaleX", 0.0f, 1.0f);
        ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(magnifierView, "scaleY", 0.0f, 1.0f);
        ObjectAnimator ofFloat5 = ObjectAnimator.ofFloat(pointerView, "translationY", 0.0f, dimensionPixelSize);
        ofFloat3.setDuration(400L).setInterpolator(pathInterpolator);
        ofFloat4.setDuration(400L).setInterpolator(pathInterpolator);
        ofFloat.setDuration(400L).setInterpolator(pathInterpolator);
        ofFloat2.setDuration(400L).setInterpolator(pathInterpolator);
        ofFloat5.setDuration(400L).setInterpolator(pathInterpolator);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ofFloat3, ofFloat4, ofFloat, ofFloat2, ofFloat5);
        // Both views become visible before the set starts, so the user sees the scale-up from 0.
        pointerView.setVisibility(0);
        magnifierView.setVisibility(0);
        animatorSet.addListener(new Callback(this, 1));
        animatorSet.start();
        // Touch handling is attached last, after every view it moves has been looked up.
        screenshotView.setOnTouchListener(new DispatchingTouchListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        pendingPicker = null;
        super.onDestroy();
    }
}
