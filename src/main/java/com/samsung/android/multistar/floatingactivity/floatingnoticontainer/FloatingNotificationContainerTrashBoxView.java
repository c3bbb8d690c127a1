/*
 * Draws a drop target that appears while a view is dragged and reacts to the drag. Once a state
 * request exists, it grows in, checks each dragged rectangle against a strip along the top of the
 * screen, opens or closes an animated cover, and can play a swallow sequence that flies the
 * dragged view into the cover. attach must run first, because it finds the child views and gets
 * the host and state manager. Calls then go showTrashBox, onDragMove for each move, and finally
 * startSwallow or hideTrashBox. Both endings reach animateHideTrashBox, whose end listener hides
 * the view and clears the shared state.
 */
package com.samsung.android.multistar.floatingactivity.floatingnoticontainer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.multistar.R;
import com.samsung.android.multistar.floatingactivity.helper.DebugLogger;

public class FloatingNotificationContainerTrashBoxView extends FrameLayout {
    private static final String TAG = "FloatingNotificationContainerTrashBoxView";

    /**
     * Supplies the state manager, the screen bounds and the handler that runs the delayed swallow
     * steps.
     */
    private FloatingNotiManager host;
    private FloatingStateManager stateManager;

    private LinearLayout groupView;
    private View iconView;
    private ImageView bodySwallowView;
    private ImageView coverView;
    private ImageView circleBackgroundView;
    private TextView textView;

    /**
     * Each runnable is non-null only while it may still be pending; it nulls its own field when it
     * runs, so removeRunnables skips steps that already ran.
     */
    private Runnable startAnimationsRunnable;
    private Runnable coverCloseRunnable;

    private Context context;

    /**
     * The colored layer taken from the layered circle background; animateCircleColor writes colors
     * straight into it.
     */
    private GradientDrawable circleDrawable;
    private int closedCircleColor;
    private int openedCircleColor;
    private int removeRangeHeight;
    /**
     * Last screen width used to build removeRangeBounds; it starts at 0, so the first
     * updateRemoveRangeBounds rebuilds the rectangle for any nonzero width.
     */
    private int screenWidth;
    private Rect removeRangeBounds = new Rect();
    /**
     * Reused buffer for getLocationOnScreen, so no array is allocated on each swallow.
     */
    private int[] location = new int[2];
    private DebugLogger logger;
    /**
     * True while the dragged rectangle is inside the remove range, so the color change runs once
     * on entry and once on exit, not on every move.
     */
    private boolean coverOpened = false;
    /**
     * 0 means no side, 1 means left and 2 means right, as set by updateSide; it picks the sign of
     * the cover rotation.
     */
    private int trashBoxSide = 0;
    private AnimationDrawable swallowAnimation;
    /**
     * Kept so clearAnimations can drop the fill of the dragged view's fly-away animation.
     */
    private View draggedView;

    public FloatingNotificationContainerTrashBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        logger = new DebugLogger();
    }

    /**
     * Must run after the layout is inflated and before any other method, since every later method
     * uses the views and the state manager resolved here.
     */
    void attach(FloatingNotiManager host) {
        this.host = host;
        this.stateManager = this.host.getStateManager();
        removeRangeHeight = context.getResources().getDimensionPixelSize(R.dimen.floating_notification_container_trash_box_remove_range_height);
        setBackgroundOjject();
        setBodySwallowView();
        textView = (TextView) findViewById(R.id.trash_box_text_view);
    }

    /**
     * Returns false and shows nothing unless the request state is set. coverOpened and
     * trashBoxSide are reset before the final onDragMove, so a start position already inside the
     * range plays the open animations. The range is refreshed before that check so it matches the
     * current screen width.
     */
    boolean showTrashBox(Rect rect) {
        if (!stateManager.hasState("fullscreen_mode_request_trash_box")) {
            return false;
        }
        logger.log(TAG, "showTrashBox()");
        stateManager.setTrashBoxShown(true);
        updateRemoveRangeBounds();
        setVisibility(VISIBLE);
        animateCircleVisibility(true);
        animateTrashBoxShow();
        coverOpened = false;
        trashBoxSide = 0;
        onDragMove(rect);
        return true;
    }

    /**
     * Visibility is not changed here; animateHideTrashBox sets GONE and clears the state when its
     * scale ends.
     */
    void hideTrashBox() {
        logger.log(TAG, "hideTrashBox()");

        animateCircleVisibility(false);
        animateHideTrashBox();
    }

    /**
     * Timeline from the call: the dragged view flies to the cover for 266 ms. At 100 ms the circle
     * shrinks, the icon and body swallow, and the text fades. At 133 ms the cover rotates shut.
     * The end of the icon's 333 ms scale then starts the hide.
     */
    void startSwallow(View view, Rect bounds) {
        draggedView = view;
        animateDraggedViewAway(view, bounds);

        startAnimationsRunnable = new Runnable() {
            @Override
            public void run() {
                animateCircleShrink();
                animateIconSwallow();
                startSwallowBodyAnimation();
                animateTextFadeOut();

                startAnimationsRunnable = null;
            }
        };

        coverCloseRunnable = new Runnable() {
            @Override
            public void run() {
                animateCoverRotation(false);
                coverCloseRunnable = null;
            }
        };

        host.handler.postDelayed(startAnimationsRunnable, 100L);
        host.handler.postDelayed(coverCloseRunnable, 133L);
    }

    /**
     * Drops the fill-after transforms left by the animations and stops the body frame animation.
     * It runs from the hide end listener, so the next show starts from untransformed views.
     */
    void clearAnimations() {
        logger.log(TAG, "clearAnimations()");
        circleBackgroundView.clearAnimation();
        iconView.clearAnimation();
        textView.clearAnimation();
        coverView.clearAnimation();
        bodySwallowView.clearAnimation();
        if (swallowAnimation != null) {
            swallowAnimation.stop();
        }
        if (draggedView != null) {
            draggedView.clearAnimation();
            draggedView = null;
        }
    }

    /**
     * Cancels swallow steps that have not started yet; animations already started are left to
     * clearAnimations.
     */
    void removeRunnables() {
        logger.log(TAG, "removeRunnables()");
        if (startAnimationsRunnable != null) {
            host.handler.removeCallbacks(startAnimationsRunnable);
        }
        if (coverCloseRunnable != null) {
            host.handler.removeCallbacks(coverCloseRunnable);
        }
    }

    /**
     * The translate moves the icon down by a quarter of its own height over 266 ms. The scale
     * holds 1.1 (from and to are equal), keeping the enlarged size set while inside the range. Its
     * 333 ms run therefore only times the start of the hide.
     */
    private void animateIconSwallow() {
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 0.25f);
        translateAnimation.setDuration(266);

        ScaleAnimation bigingScaleAnimation = new ScaleAnimation(1.1f, 1.1f, 1.1f, 1.1f, 1, 0.5f, 1, 0.5f);
        bigingScaleAnimation.setDuration(333);

        bigingScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                animateHideTrashBox();
            }
        });

        // A set without a shared interpolator lets each child keep its own duration.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(bigingScaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        animationSet.setFillEnabled(true);
        iconView.startAnimation(animationSet);
    }

    /**
     * Fades from 0.4 alpha to 0 while shrinking to 75 % about the center; 250 * 4 / 3 is integer
     * math, giving 333 ms.
     */
    private void animateCircleShrink() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 0f);
        alphaAnimation.setInterpolator(FloatingNotiManager.TrashBoxInterpolators.alphaInterpolator);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.75f, 1f, 0.75f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setInterpolator(FloatingNotiManager.TrashBoxInterpolators.scaleInterpolator);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);
        set.setDuration(250 * 4 / 3);
        set.setFillAfter(true);
        set.setFillEnabled(true);
        circleBackgroundView.startAnimation(set);
    }

    /**
     * Rotates about the view center by 15°, or by -15° when trashBoxSide is 2, and lifts the cover
     * by 5 % of its height when opening. Closing mirrors this from the same angle, so callers must
     * read trashBoxSide before they reset it, as closeTrashBoxCover does.
     */
    private void animateCoverRotation(boolean openTrashBoxCover) {
        float rotationAngle = 15f;
        if (trashBoxSide == 2) {
            rotationAngle = -15f;
        }
        RotateAnimation animation1;
        TranslateAnimation animation2;
        if (openTrashBoxCover) {
            animation1 = new RotateAnimation(0.0f, rotationAngle, 1, 0.5f, 1, 0.5f);
            animation2 = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -0.05f);
        } else {
            animation1 = new RotateAnimation(rotationAngle, 0.0f, 1, 0.5f, 1, 0.5f);
            animation2 = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -0.05f, 1, 0.0f);
        }
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animation1);
        animationSet.addAnimation(animation2);
        animationSet.setFillAfter(true);
        animationSet.setDuration(266);
        animationSet.setInterpolator(FloatingNotiManager.TrashBoxInterpolators.scaleInterpolator);
        coverView.startAnimation(animationSet);
    }

    /**
     * ValueAnimator.ofArgb blends the two colors channel by channel over 200 ms; each frame sets
     * the shared drawable's color, which the circle image shows.
     */
    private void animateCircleColor(boolean openTrashBoxCover) {
        logger.log(TAG, "animateToChangeCircleBackgroundViewColor, openTrashBoxCover=" + openTrashBoxCover);
        int[] iArr = new int[2];
        if (openTrashBoxCover) {
            iArr[0] = closedCircleColor;
            iArr[1] = openedCircleColor;
        } else {
            iArr[0] = openedCircleColor;
            iArr[1] = closedCircleColor;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofArgb(iArr);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                circleDrawable.setColor(((Integer) animator.getAnimatedValue()).intValue());
            }
        });
        valueAnimator.setDuration(200L);
        valueAnimator.start();
    }

    /**
     * Shrinks the whole group to nothing about its center and fades it over 333 ms. When the scale
     * ends, the view is hidden, every fill is cleared, and both the shown flag and the request
     * state are reset, so a later showTrashBox needs a new request.
     */
    private void animateHideTrashBox() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setInterpolator(FloatingNotiManager.TrashBoxInterpolators.alphaInterpolator);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setInterpolator(FloatingNotiManager.TrashBoxInterpolators.scaleOutInterpolator);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                clearAnimations();
                stateManager.setTrashBoxShown(false);
                stateManager.clearState("fullscreen_mode_request_trash_box");
            }
        });
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setDuration(250 * 4 / 3);
        set.setFillAfter(true);
        groupView.startAnimation(set);
    }

    /**
     * Fill-after keeps the text hidden until clearAnimations runs.
     */
    private void animateTextFadeOut() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(233);
        alphaAnimation.setInterpolator(FloatingNotiManager.TrashBoxInterpolators.scaleInterpolator);
        alphaAnimation.setFillEnabled(true);
        alphaAnimation.setFillAfter(true);
        textView.startAnimation(alphaAnimation);
    }

    /**
     * Grows the group from zero size about its center while fading it in over 333 ms; fill-after
     * keeps the final full-size state.
     */
    private void animateTrashBoxShow() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setInterpolator(FloatingNotiManager.TrashBoxInterpolators.alphaInterpolator);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setInterpolator(FloatingNotiManager.TrashBoxInterpolators.scaleOutInterpolator);
        AnimationSet scaleAnimationSet = new AnimationSet(false);
        scaleAnimationSet.addAnimation(scaleAnimation);
        scaleAnimationSet.addAnimation(alphaAnimation);
        scaleAnimationSet.setDuration(250 * 4 / 3);
        scaleAnimationSet.setFillAfter(true);
        groupView.startAnimation(scaleAnimationSet);
    }

    /**
     * The offset is the cover center on screen minus the dragged bounds center, so draggedBounds
     * must be in screen coordinates. Example: a cover at (500, 100), sized 80 by 60, has its
     * center at (540, 130); with a bounds center of (300, 400), the view moves by (240, -270)
     * while shrinking to 45 % and fading out.
     */
    private void animateDraggedViewAway(View draggedDotView, Rect draggedBounds) {
        coverView.getLocationOnScreen(location);
        float coverCenterX = location[0] + (coverView.getWidth() / 2.0f);
        float coverCenterY = location[1] + (coverView.getHeight() / 2.0f);
        float translateX = coverCenterX - draggedBounds.centerX();
        float translateY = coverCenterY - draggedBounds.centerY();

        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, (float) translateX, 0.0f, (float) translateY);

        float pivotX = draggedDotView.getWidth() / 2.0f;
        float pivotY = draggedDotView.getHeight() / 2.0f;
        ScaleAnimation scaleDownAnimation = new ScaleAnimation(1f, 0.45f, 1f, 0.45f, pivotX, pivotY);

        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1f, 0f);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeOutAnimation);
        animationSet.addAnimation(scaleDownAnimation);
        animationSet.addAnimation(translateAnimation);
        // 200 * 4.0f / 3 is 266.67, cast down to 266 ms.
        animationSet.setDuration((long) (200 * 4.0f / 3));
        animationSet.setFillAfter(true);
        animationSet.setFillEnabled(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                draggedDotView.clearAnimation();
                draggedDotView.setVisibility(View.INVISIBLE);
            }
        });
        draggedDotView.startAnimation(animationSet);
    }

    /**
     * The cast works only because setBodySwallowView installed a frame-animation background.
     * One-shot mode makes it stop on its last frame instead of looping.
     */
    private void startSwallowBodyAnimation() {
        swallowAnimation = (AnimationDrawable) bodySwallowView.getBackground();
        if (swallowAnimation != null) {
            swallowAnimation.setOneShot(true);
            swallowAnimation.start();
        }
    }

    /**
     * The circle is made visible even for hiding, so the fade-out can be seen. Showing also resets
     * the color to the closed one in case the last hide left it open.
     */
    private void animateCircleVisibility(boolean showCircle) {
        circleBackgroundView.setVisibility(VISIBLE);
        ScaleAnimation animation1 = null;
        AlphaAnimation alphaAnimation = null;
        if (showCircle) {
            circleDrawable.setColor(closedCircleColor);
            alphaAnimation = new AlphaAnimation(0f, 1f);
            animation1 = new ScaleAnimation(0.75f, 1f, 0.75f, 1f, 1, 0.5f, 1, 0.5f);
        } else {
            alphaAnimation = new AlphaAnimation(1f, 0f);
            animation1 = new ScaleAnimation(1f, 0.75f, 1f, 0.75f, 1, 0.5f, 1, 0.5f);
        }
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animation1);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(FloatingNotiManager.TrashBoxInterpolators.alphaInterpolator);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(233);
        // Copied into a final local so the listener can tell a hide (then set GONE) from a show.
        final boolean z = showCircle;
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!z) {
                    circleBackgroundView.setVisibility(GONE);
                }
            }
        });
        circleBackgroundView.startAnimation(animationSet);
    }

    /**
     * Rect.intersects needs an overlap of positive area; rectangles that only share an edge do not
     * count.
     */
    boolean isInRemoveRange(Rect draggedBounds) {
        return Rect.intersects(removeRangeBounds, draggedBounds);
    }

    /**
     * Inside the range, the color changes on entry only, and the rotation and icon scale run on
     * each side change. Outside the range, everything reverts once if the cover was open.
     */
    void onDragMove(Rect draggedBounds) {
        if (isInRemoveRange(draggedBounds)) {
            openTrashBoxCover();
            updateSide(draggedBounds);
        } else {
            closeTrashBoxCover();
        }
    }

    /**
     * Example: on a 1080-pixel-wide screen, a center x of 539 gives side 1 and a center x of 540
     * gives side 2. Crossing sides while open starts the cover rotation again from 0 toward the
     * new angle and grows the icon again.
     */
    private void updateSide(Rect draggedBounds) {
        int newSide;
        if (draggedBounds.centerX() < screenWidth / 2.0f) {
            newSide = 1; // LEFT
        } else {
            newSide = 2; // RIGHT
        }
        if (trashBoxSide != newSide) {
            trashBoxSide = newSide;
            if (trashBoxSide != 0) {
                animateCoverRotation(true);
                animateIconScale(1f, 1.1f);
            }
        }
    }

    /**
     * The strip spans the screen minus an eighth on each side, from the top down by
     * removeRangeHeight. Example: a width of 1080 gives a margin of 135 and the rectangle (135, 0,
     * 945, removeRangeHeight). It is rebuilt only when the width changes.
     */
    private void updateRemoveRangeBounds() {
        int currentScreenWidth = host.getScreenBounds().width();
        if (screenWidth != currentScreenWidth) {
            screenWidth = currentScreenWidth;
            int margin = screenWidth / 8;
            removeRangeBounds.set(margin, 0, screenWidth - margin, removeRangeHeight);
            logger.log(TAG, "updateRemoveRangeBounds: RemoveRangeBounds=" + removeRangeBounds);
        }
    }

    private void openTrashBoxCover() {
        if (!coverOpened) {
            coverOpened = true;
            animateCircleColor(true);
        }
    }

    /**
     * trashBoxSide goes back to 0 after the rotation is built, so the next entry counts as a side
     * change and opens the cover again.
     */
    private void closeTrashBoxCover() {
        if (coverOpened) {
            animateCircleColor(false);
            animateCoverRotation(false);
            animateIconScale(1.1f, 1f);
            trashBoxSide = 0;
            coverOpened = false;
        }
    }

    private void animateIconScale(float fromScale, float toScale) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setInterpolator(FloatingNotiManager.TrashBoxInterpolators.scaleInterpolator);
        // Integer math: 200 * 2 / 3 gives 133 ms.
        scaleAnimation.setDuration(200 * 2 / 3);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        iconView.startAnimation(scaleAnimation);
    }

    private void setBodySwallowView() {
        bodySwallowView = (ImageView) findViewById(R.id.trash_box_body_swallow_view);
        bodySwallowView.setBackgroundResource(R.drawable.floating_notification_container_trash_box_body_swallow_anim);
    }

    /**
     * Reads both circle colors and takes the GradientDrawable layer out of the layered background.
     * Only that layer becomes the circle image, so color changes go to the drawable on screen.
     */
    private void setBackgroundOjject() {
        groupView = (LinearLayout) findViewById(R.id.trash_box_group_view);
        iconView = findViewById(R.id.trash_box_icon);
        coverView = (ImageView) findViewById(R.id.trash_box_cover_view);
        circleBackgroundView = (ImageView) findViewById(R.id.trash_box_circle_background_view);
        closedCircleColor = context.getResources().getColor(R.color.floating_notification_container_trash_box_cover_closed_circle_color, null);
        openedCircleColor = context.getResources().getColor(R.color.floating_notification_container_trash_box_cover_opened_circle_color, null);
        Drawable backgroundDrawable = context.getResources().getDrawable(R.drawable.floating_notification_container_trash_box_circle_bg_drawable, null);
        circleDrawable = (GradientDrawable) ((LayerDrawable) backgroundDrawable).findDrawableByLayerId(R.id.minimize_container_trash_box_circle_bg_drawable_layer);
        circleDrawable.setColor(closedCircleColor);
        circleBackgroundView.setImageDrawable(circleDrawable);
    }
}
