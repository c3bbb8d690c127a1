/*
 * A layout holding the divider panel's action buttons: switch, close, and add-pair, which is kept
 * only while the launcher package is in the foreground. onFinishInflate wires each kept button
 * with spacing, a GestureDetector built from DividerButtonGestureListener with a per-button type
 * code, and a touch and hover hook that moves one shared ripple behind the buttons; a long press
 * shows a toast tooltip. A down touch handled by the group itself, or a back key release no child
 * consumed, dismisses the panel through dividerPanelView, so setDividerPanelView must be called
 * before input arrives. copyAppPairLocation gives callers the add-pair button's screen position
 * and visible rectangle.
 */
package com.samsung.android.multistar.dividerpanel;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.RippleDrawable;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.multistar.AlmeNexHelper;
import com.samsung.android.multistar.AlmeNexImpl;
import com.samsung.android.multistar.R;
import com.samsung.android.multistar.data.AppPairStore;
import com.samsung.android.multistar.util.ActivityContext;
import com.samsung.systemui.splugins.almenex.PluginAlmeNexSystemProxy;

public class DividerButtonsGroup extends RelativeLayout implements View.OnTouchListener,
        View.OnLongClickListener {
    private AnimatorSet animatorSet;
    private View buttonsWrapper;
    private Context context;
    DividerPanelView dividerPanelView;
    /**
     * Keys are the buttons in use. Each is first added with a null value and then given its
     * detector in onFinishInflate; the button touch listener calls the detector unguarded, so
     * every key must have one.
     */
    private final ArrayMap<View, GestureDetector> gestureDetectors;
    private ActivityContext foregroundAppProvider;
    PluginAlmeNexSystemProxy systemProxy;
    AlmeNexHelper almeNexHelper;
    private AppPairStore appPairStore;
    private AudioManager audioManager;
    private boolean needShowToolTip;
    /**
     * visibleRect and screenLocation are reused buffers filled by calculateAppPairLocation and
     * then copied out by copyAppPairLocation.
     */
    private Rect visibleRect;
    private int[] screenLocation;
    private RippleDrawable rippleDrawable;
    private View rippleView;
    DividerWindowManager windowManager;

    public DividerButtonsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetectors = new ArrayMap();
        this.audioManager = null;
        this.needShowToolTip = false;
        this.visibleRect = new Rect();
        this.screenLocation = new int[2];
        this.context = context;
        this.systemProxy = AlmeNexImpl.getSystemProxy();
        this.foregroundAppProvider = new ActivityContext(this.context);
        this.almeNexHelper = new AlmeNexHelper(this.context);
        this.appPairStore = new AppPairStore(this.context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = super.dispatchKeyEvent(event);
        // Only when no child consumed the event: key code 4 is KEYCODE_BACK and action 1 is
        // ACTION_UP, so releasing back dismisses the panel while the key-down passes through
        // untouched.
        if(!handled && event.getKeyCode() == 4 && event.getAction()
                == 1) {
            this.dividerPanelView.dismiss(false, true, false);
            return true;
        }

        return handled;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d("DividerPanel", "DividerButtonsGroup - onFinishInflate");
        boolean vertMode = this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        // When the launcher is not in front, the add-pair button is hidden and never becomes a
        // key, so it gets no detector, listeners or margin.
        if("com.sec.android.app.launcher".equals(this.foregroundAppProvider.getForegroundPackage())) {
            this.gestureDetectors.put(this.findViewById(R.id.mw_addpair_button), null);
        } else {
            this.findViewById(R.id.mw_addpair_button).setVisibility(View.GONE);
        }

        this.gestureDetectors.put(this.findViewById(R.id.mw_switch_button), null);
        this.gestureDetectors.put(this.findViewById(R.id.mw_close_button), null);
        this.buttonsWrapper = this.findViewById(R.id.mw_buttons_wrapper);
        this.rippleView = this.findViewById(R.id.mw_buttons_ripple_view);
        this.rippleDrawable = (RippleDrawable) this.rippleView.getBackground();
        this.audioManager = (AudioManager) this.context.getSystemService("audio");
        this.setOnTouchListener(this);
        int margin = getResources().getDimensionPixelSize(R.dimen
                .mw_margin_between_buttons);

        // The put inside the loop only replaces the value of a key that is already present, so the
        // key set does not change while it is iterated.
        for(View button : this.gestureDetectors.keySet()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            // The close button keeps its layout margins; every other button gets the spacing on
            // one side.
            if(button.getId() != R.id.mw_close_button) {
                if(vertMode) {
                    // 64 is Configuration.SCREENLAYOUT_LAYOUTDIR_LTR (1 << 6). Left-to-right puts
                    // the gap on the right, right-to-left on the left, and in landscape the gap
                    // goes below the button.
                    if((this.getResources().getConfiguration().screenLayout & 64) != 0) {
                        params.rightMargin = margin;
                    } else {
                        params.leftMargin = margin;
                    }
                } else {
                    params.bottomMargin = margin;
                }

                button.setLayoutParams(params);
            }

            // The type codes 1, 2 and 6 are passed unchanged to DividerButtonGestureListener,
            // which gives them their meaning; -1 is left only for a button outside these three
            // ids.
            int gestureType = -1;
            switch(button.getId()) {
                case R.id.mw_switch_button:
                    gestureType = 1;
                    break;
                case R.id.mw_close_button:
                    gestureType = 2;
                    break;
                case R.id.mw_addpair_button:
                    gestureType = 6;
            }

            this.gestureDetectors.put(button, new GestureDetector(this.context,
                    this.createGestureListener(gestureType)));
            // The ripple is updated before the detector sees the event, and the detector's result
            // decides whether the touch is consumed.
            button.setOnTouchListener((view, event) -> {
                updateRippleHotspot(view, event);
                return gestureDetectors.get(view).onTouchEvent(event);
            });
            // Returning false leaves hover handling, such as the hover popup, to continue
            // normally.
            button.setOnHoverListener((view, event) -> {
                updateRippleHotspot(view, event);
                return false;
            });
            button.setOnLongClickListener(this);
            button.semSetHoverPopupType(1);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        this.showTooltip(view);
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // Dismisses with all three flags false, unlike the back-key path, which passes true as the
        // second flag.
        if(action == 0 || action == 4) {
            // ACTION_DOWN or ACTION_OUTSIDE
            this.dividerPanelView.dismiss(false, false, false);
            return true;
        }

        return false;
    }

    public void setDividerPanelView(DividerPanelView panel) {
        this.dividerPanelView = panel;
    }

    public void setNeedShowToolTip(boolean show) {
        this.needShowToolTip = show;
    }

    public void setWindowManager(DividerWindowManager manager) {
        this.windowManager = manager;
    }

    /**
     * Centres a square of mw_buttons_ripple_size on the touched button inside the shared ripple
     * view. For example, button bounds (0,0,100,80) in a wrapper at (20,10) become (20,10,120,90)
     * with centre (70,50); a size of 60 gives the hotspot (40,20,100,80).
     */
    private void updateRippleHotspot(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            // View is pressed.
            int circleSize = this.context.getResources()
                    .getDimensionPixelSize(R.dimen.mw_buttons_ripple_size);
            Rect bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(),
                    view.getBottom());
            // Shift from the wrapper's coordinates into its parent's coordinates.
            bounds.offset(buttonsWrapper.getLeft(), buttonsWrapper.getTop());
            int left = bounds.centerX() - circleSize / 2;
            int top = bounds.centerY() - circleSize / 2;
            int right = bounds.centerX() + circleSize / 2;
            int bottom = bounds.centerY() + circleSize / 2;
            rippleDrawable.setHotspotBounds(left, top, right, bottom);
            rippleView.drawableHotspotChanged(bounds.centerX(), bounds.centerY());
            rippleView.setPressed(true);
        } else if(event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
            // Do nothing, ignore the moves.
        } else {
            // Reset the pressed state when pointer's last action finishes.
            rippleView.setPressed(false);
        }
    }

    /**
     * Recomputes the add-pair button's position and copies it into the caller's objects. loc needs
     * at least two slots and rect must be non-null.
     */
    void copyAppPairLocation(int[] loc, Rect rect) {
        this.calculateAppPairLocation(this.screenLocation, this.visibleRect);
        loc[0] = this.screenLocation[0];
        loc[1] = this.screenLocation[1];
        rect.left = this.visibleRect.left;
        rect.top = this.visibleRect.top;
        rect.right = this.visibleRect.right;
        rect.bottom = this.visibleRect.bottom;
    }

    /**
     * Any exception is only logged, and loc and rect then keep whatever values they already held.
     */
    void calculateAppPairLocation(int[] loc, Rect rect) {
        try {
            ImageView appPairButton = this.findViewById(R.id.mw_addpair_button);
            appPairButton.getLocationOnScreen(loc);
            appPairButton.getLocalVisibleRect(rect);
        } catch (Exception e) {
            Log.d("DividerPanel", "Exception in DividerButtonsGroup::calAppPairCoorAndRect() = " + e.getMessage());
        }
    }

    private GestureDetector.SimpleOnGestureListener createGestureListener(final int
            gestureType) {
        return new DividerButtonGestureListener(this, gestureType);
    }

    /**
     * Stops the stored animator set if there is one, and any property animation running on this
     * group.
     */
    void cancelAnimations() {
        if(this.animatorSet != null) {
            this.animatorSet.cancel();
        }

        this.animate().cancel();
    }

    /**
     * Builds a toast positioned from the top-end corner of the screen, using the real size of
     * display 0. In left-to-right layouts (direction 0), x is the distance from the right screen
     * edge to the button's centre: a width of 1080 with the button at 900 and width 100 gives
     * 1080-900-50=130. Otherwise x is the button's left edge plus half its width.
     */
    void showTooltip(View view) {
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        Resources resources = this.getResources();
        int statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier
                ("status_bar_height", "dimen", "android"));
        int navigationBarHeight = resources.getDimensionPixelSize(resources
                .getIdentifier("navigation_bar_height", "dimen", "android"));
        Point point = new Point();
        Display display = ((DisplayManager) this.context.getSystemService
                ("display")).getDisplay(0);
        display.getRealSize(point);
        int x;
        if(view.getLayoutDirection() == 0) {
            x = point.x - viewLocation[0] - view.getWidth() / 2;
        } else {
            x = viewLocation[0] + view.getWidth() / 2;
        }

        // Rotation 1 is ROTATION_90, where the navigation bar's height is taken off the horizontal
        // offset.
        if(display.getRotation() == 1) {
            x -= navigationBarHeight;
        }

        try {
            Toast toast = Toast.makeText(this.context, view.getContentDescription()
                    .toString(), Toast.LENGTH_SHORT);
            // y places the toast just below the button. A top of 200 and height of 100 give
            // 200+110, minus the status bar height.
            toast.setGravity(Gravity.END | Gravity.TOP,
                    x,
                    viewLocation[1] + ((int) (view.getHeight() * 1.1)) - statusBarHeight);
            toast.show();
        } catch (NullPointerException nullPtrException) {
            nullPtrException.printStackTrace();
        }
    }
}
