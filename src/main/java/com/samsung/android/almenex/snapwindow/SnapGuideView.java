/*
 * Shows a draggable framing guide in its own window and turns the framed region into the snap
 * window. The public show stores the top offset, attaches the view through SnapGuideWindow and
 * records any height override. It then calls the private show, which sets the mode, adjusts the
 * bounds in setBounds and calls layoutGuide. layoutGuide centres the frame, places the buttons and
 * guide text, and fades the guide in. Dragging a handle goes through mDividerTouchListener to
 * moveHandle, which clamps the frame and keeps mGuideRect current. The manager must be set before
 * a landscape change or a Done click, and onFinishInflate must run before show because it caches
 * the layout params that every later step edits.
 */
package com.samsung.android.almenex.snapwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.almenex.AlmeNexFeatureFlags;
import com.samsung.android.almenex.AlmeNexImpl;
import com.samsung.android.almenex.R;
import com.samsung.systemui.splugins.almenex.AlmeNexStaticValue;

/**
 * Full-window overlay that frames a resizable region between top, middle and bottom handles and
 * dims the rest. It passes the framed rect to AlmeNexImpl as the snap window. mSnapMode 0 means
 * hidden. Modes 1 to 3 differ in which bars are cut from the bounds, where the buttons go and how
 * the rect is shifted.
 */
public class SnapGuideView extends FrameLayout implements View.OnTouchListener {
    /**
     * Region the handles are clamped to. After setBounds it is the caller's own Rect, edited in
     * place, and dismiss sets it to null.
     */
    private Rect mSafeBounds = new Rect();
    /**
     * Copy of the bounds passed in mode 3, taken before any bar height is cut from them.
     */
    private Rect mSavedSafeBounds = new Rect();
    /**
     * Framed region in this view's coordinates. Left and right come from the safe bounds; top and
     * bottom are the middle handle's top margin and that margin plus its height.
     */
    private final Rect mGuideRect = new Rect();

    // For Handle View
    private ImageView mTopHandle;
    /**
     * Its top margin and height define the frame, and its drawable's stroke carries the frame
     * colour.
     */
    private ImageView mMiddleHandle;
    private ImageView mBottomHandle;

    // For Dim View
    private ImageView mTopDimLayer;
    private ImageView mBottomDimLayer;

    private int mFrameColor;
    private int mFrameThickness;
    private int mSnapGuideSize;
    /**
     * Zero means no override. layoutGuide uses it only when it is larger than mMinimalSnapSize.
     */
    private int mGuideSizeOverride = 0;
    private int mSnapMode = 0;
    /**
     * Mode forwarded to setSnapWindow when startSnapMode is called to turn snap mode off.
     */
    private int mPendingSnapMode = 0;
    /**
     * Set on every public show. setBounds adds the status bar height when it is positive. In mode
     * 3, startSnapMode subtracts it from the rect and then resets it to 0.
     */
    private int mSnapTopOffset = 0;
    private String mSnapCaller = null;
    private Handler mHandler = new Handler();
    private boolean mHasStatusBar;
    private boolean mHasSoftNavBar;
    private int mStatusBarHeight;
    private int mNavigationBarHeight;
    /**
     * Distance from the top of the touched handle to the finger at ACTION_DOWN, so a dragged
     * handle keeps its grip point instead of jumping to the finger.
     */
    private int mTouchOffsetY;
    /**
     * Half the display height at inflate time; moveHandle uses it as the largest frame height a
     * drag may produce.
     */
    private int mfullScreenHeight;
    /**
     * Smallest frame height allowed when the top or bottom handle is dragged.
     */
    private int mMinimalSnapSize;
    /**
     * Half the handle point size. The top handle's margin sits this far above the frame top, and
     * the bottom handle's margin sits this far above the frame bottom.
     */
    private int mHandlePointHalfSize;

    // For Buttons
    private TextView mCancelButton;
    private TextView mDoneButton;
    private int mButtonsDivideLineWidth;
    private int mButtonTextPadding;
    private int mButtonsBackgroundMargin;
    private int mGuideTextTopMargin;
    private int mButtonWidth;
    private int mButtonHeight;
    /**
     * Set in layoutGuide; updateRippleState uses it as the side of the square ripple area.
     */
    private int mButtonMaxWidth;
    private FrameLayout mButtonsLayout;
    private FrameLayout mButtonsRippleBackground;

    private TextView mGuideTextView;

    //Animations
    private Animation mButtonsOpenAnimation;
    private int mAlphaDuration;
    private static final Interpolator EASE_IN_OUT_INTERPOLATOR = new PathInterpolator(0.33f, 0, 0.67f, 1);

    //Params
    private FrameLayout.LayoutParams mTopDividerParams;
    private FrameLayout.LayoutParams mMiddleDividerParams;
    private FrameLayout.LayoutParams mBottomDividerParams;
    private FrameLayout.LayoutParams mTopDimLayerParams;
    private FrameLayout.LayoutParams mBottomDimLayerParams;
    private FrameLayout.LayoutParams mButtonsParams;

    /**
     * Separate window that hosts this view; the view is attached only when the public show runs.
     */
    private SnapGuideWindow mGuideWindow;

    /**
     * Top cutout inset, updated only when cutout support is flagged on. startSnapMode subtracts it
     * from the rect top in modes 1 and 3.
     */
    private int mSafeInsetTop;
    private SnapWindowGuideManager mManager;

    public SnapGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGuideWindow = new SnapGuideWindow(context);
    }

    public void setSnapWindowGuideManager(SnapWindowGuideManager manager) {
        mManager = manager;
    }

    /**
     * Landscape always dismisses the guide and notifies the manager, so mManager must be set by
     * then.
     */
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dismiss();
            mManager.onGuideDismissed();
        }
    }

    public void show(boolean conditionToPropagate, int newMode, Rect newSafeBounds, int height, String caller, int offset) {
        // Stored first because setBounds, reached through the private show, reads and may enlarge
        // it.
        mSnapTopOffset = offset;
        mGuideWindow.show(this, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // A height of zero or less clears any earlier override.
        setGuideSizeOverride(height);
        show(conditionToPropagate, newMode, newSafeBounds, caller);
    }

    public void dismiss() {
        if (mGuideWindow != null) {
            // Mode 0 with null bounds passes through setBounds without any branch touching the
            // rect, so mSafeBounds becomes null and moveHandle ignores drags. The caller "finish"
            // leaves mSnapCaller unchanged.
            show(false, 0, null, "finish");
            mGuideWindow.hide();
        }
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
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        final DisplayCutout cutout;
        int cutoutTop;
        //fall back to the root window insets when these insets carry no cutout
        if (AlmeNexFeatureFlags.cutoutSupported) {
            cutout = insets.getDisplayCutout() != null ? insets.getDisplayCutout() :
                    (getRootWindowInsets() != null ? getRootWindowInsets().getDisplayCutout() : null);
            // Without a cutout, the stable top inset is used as the safe top inset.
            cutoutTop = cutout == null ? insets.getStableInsetTop() : cutout.getSafeInsetTop();
            mSafeInsetTop = cutoutTop;
        }
        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Resources res = getResources();
        // Framework dimension ids looked up by name and read once here; later size changes are not
        // picked up.
        int navbarHeightID = res.getIdentifier("navigation_bar_height", "dimen", "android");
        int statusbarHeightID = res.getIdentifier("status_bar_height", "dimen", "android");

        mHasSoftNavBar = AlmeNexImpl.getInstance().hasSoftNavigationBar();
        mNavigationBarHeight = res.getDimensionPixelSize(navbarHeightID);
        mStatusBarHeight = res.getDimensionPixelSize(statusbarHeightID);

        DisplayMetrics m = res.getDisplayMetrics();
        // Only a starting value; layoutGuide recomputes it each time the guide is shown.
        mSnapGuideSize = computeGuideSize(m.widthPixels, m.heightPixels);
        mfullScreenHeight = m.heightPixels / 2;

        mMinimalSnapSize = res.getDimensionPixelSize(R.dimen.multiwindow_snapview_minimal_snap_size);

        mTopHandle = (ImageView) findViewById(R.id.divider_top_snap_handle);
        mBottomHandle = (ImageView) findViewById(R.id.divider_bottom_snap_handle);
        mMiddleHandle = (ImageView) findViewById(R.id.divider_middle_snap_handle);
        // setSnapGuideColor casts this drawable to GradientDrawable, so the resource must inflate
        // to one.
        mMiddleHandle.setImageDrawable(res.getDrawable(R.drawable.divider_snapview_guideview));

        mTopDimLayer = (ImageView) findViewById(R.id.divider_top_snap_dimlayer);
        mBottomDimLayer = (ImageView) findViewById(R.id.divider_bottom_snap_dimlayer);

        mHandlePointHalfSize = res.getDimensionPixelSize(R.dimen.multiwindow_snapview_handle_point_size);
        // Integer times 0.5 truncates, so a size of 25 gives 12.
        mHandlePointHalfSize *= 0.5;
        mFrameColor = res.getColor(R.color.multiwindow_snapview_frame_color, null);
        mFrameThickness = res.getDimensionPixelSize(R.dimen.multiwindow_snapview_frame_thickness);

        // Buttons
        mButtonsLayout = (FrameLayout) findViewById(R.id.divider_snap_buttons);
        mButtonsBackgroundMargin = (int) res.getDimension(R.dimen.multiwindow_snapview_buttons_bg_margin);
        mButtonsRippleBackground = (FrameLayout) findViewById(R.id.divider_snap_buttons_ripple_bg);
        mButtonsDivideLineWidth = (int) res.getDimension(R.dimen.multiwindow_snapview_buttons_divide_line_width);
        mCancelButton = (TextView) findViewById(R.id.divider_snap_button_cancel);
        mDoneButton = (TextView) findViewById(R.id.divider_snap_button_done);
        mButtonTextPadding = (int) res.getDimension(R.dimen.multiwindow_snapview_button_text_padding);
        mButtonWidth = (int) res.getDimension(R.dimen.multiwindow_snapview_button_width);
        mButtonHeight = (int) res.getDimension(R.dimen.multiwindow_snapview_button_height);

        //Guide text
        mGuideTextView = (TextView) findViewById(R.id.divider_snap_view_guide_text);
        mGuideTextTopMargin = (int) res.getDimension(R.dimen.multiwindow_snapview_guide_text_top_margin);

        //Animations
        mButtonsOpenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.multiwindow_divider_snapview_buttons_open_animation);
        mAlphaDuration = res.getInteger(R.integer.multiwindow_divider_snapview_guide_alpha_duration);

        // The root listener consumes only ACTION_OUTSIDE.
        setOnTouchListener(this);
        mTopHandle.setOnTouchListener(mDividerTouchListener);
        mMiddleHandle.setOnTouchListener(mDividerTouchListener);
        mBottomHandle.setOnTouchListener(mDividerTouchListener);

        if (mCancelButton != null) {
            mCancelButton.setOnTouchListener(mButtonTouchListener);
            mCancelButton.setOnHoverListener(mButtonHoverListener);
            mCancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posting lets the click finish dispatching before the window is hidden.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            });
        }

        if (mDoneButton != null) {
            mDoneButton.setOnTouchListener(mButtonTouchListener);
            mDoneButton.setOnHoverListener(mButtonHoverListener);
            mDoneButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When multi-window is off, only a toast is shown. Either way, the guide is
                    // dismissed after the fade duration, so the manager's startSnapMode (true,
                    // true, -1) runs while the guide is still up.
                    if (!AlmeNexStaticValue.isMultiWindowEnabled()) {
                        Toast toast = Toast.makeText(getContext(), getContext().getString(R.string.snap_window_cant_use), Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mManager.startSnapMode(true, true, -1);
                            }
                        });
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, mAlphaDuration);
                }
            });
        }

        // These are the live param objects of each child. Later code edits their fields and calls
        // requestLayout without calling setLayoutParams.
        mTopDividerParams = (FrameLayout.LayoutParams) mTopHandle.getLayoutParams();
        mMiddleDividerParams = (FrameLayout.LayoutParams) mMiddleHandle.getLayoutParams();
        mBottomDividerParams = (FrameLayout.LayoutParams) mBottomHandle.getLayoutParams();
        mTopDimLayerParams = (FrameLayout.LayoutParams) mTopDimLayer.getLayoutParams();
        mBottomDimLayerParams = (FrameLayout.LayoutParams) mBottomDimLayer.getLayoutParams();
        mButtonsParams = (FrameLayout.LayoutParams) mButtonsLayout.getLayoutParams();
    }

    private void updateRippleState(View v, MotionEvent event, boolean pressed) {
        // The ripple is a square of side mButtonMaxWidth centred on the button. For example, a
        // button of width 200 with a max of 240 gives a left edge 20 px left of the button.
        if (pressed) {
            RippleDrawable rippleBackground = (RippleDrawable) mButtonsRippleBackground.getBackground();

            int maxWidth = mButtonMaxWidth;
            int maxHeight = maxWidth;

            int left = v.getLeft() - (maxWidth - v.getWidth()) / 2;
            int right = left + maxWidth;
            int top = v.getTop() - (maxHeight - v.getHeight()) / 2;
            int bottom = top + maxHeight;

            rippleBackground.setBounds(left, top, right, bottom);
            rippleBackground.setHotspotBounds(left, top, right, bottom);

            // Hotspot in the ripple parent's frame: the button's position plus the pointer
            // position within the button.
            mButtonsRippleBackground.drawableHotspotChanged(v.getX() + event.getX(), v.getY() + event.getY());
        }
        mButtonsRippleBackground.setPressed(pressed);
    }

    /**
     * Gets the y-position of a motion event.
     *
     * @param v     The view for which the tap was determined
     * @param rawY The initial tap position on the screen
     * @return offset between view Y-position and actual Y-position.
     */
    private int getRelativeY(View v, int rawY) {
        int relativeY = 0;
        // A null view yields 0, so the drag applies no offset.
        if (v != null) {
            final int[] viewInWindow = new int[2];
            v.getLocationOnScreen(viewInWindow);

            // Screen Y of the pointer minus the view's screen top gives the pointer's Y inside the
            // view.
            relativeY = rawY - viewInWindow[1];
        }
        return relativeY;
    }

    /**
     * Define if small guide view size is used.
     *
     * @param size guide view size
     */
    private void setGuideSizeOverride(int size) {
        if (size > 0) {
            mGuideSizeOverride = size;
        } else {
            mGuideSizeOverride = 0;
        }
    }

    /**
     * Moves one of the snap handles (top, middle or bottom) based on
     * user interaction.
     *
     * @param v      One of the views that hold a snap handle
     * @param rawY  Pointer position associated with mouse/touch interaction
     */
    private void moveHandle(View v, int rawY) {
        if (mSafeBounds == null || v == null) {
            return;
        }
        // Starts from the current margins; the branch for the dragged handle overwrites the values
        // that move.
        int top = mTopDividerParams.topMargin;
        int mid = mMiddleDividerParams.topMargin;
        int bot = mBottomDividerParams.topMargin;
        int topSize = mTopDividerParams.height;
        int midSize = mMiddleDividerParams.height;
        int botSize = mBottomDividerParams.height;


        switch (v.getId()) {
            case R.id.divider_top_snap_handle:
                // Let h be the half size and M the minimal size. The safe-top limit is tested
                // first, so it wins over the minimum size. The else branch keeps the frame height,
                // which is bot minus top, at least M.
                top = rawY - mTouchOffsetY;
                //Constraint for the top guide bar
                if (top + mHandlePointHalfSize < mSafeBounds.top) {
                    top = mSafeBounds.top - mHandlePointHalfSize;
                } else if (top + mHandlePointHalfSize > bot - mMinimalSnapSize + mHandlePointHalfSize) {
                    top = bot - mMinimalSnapSize;
                }
                // The frame starts h below the top handle and ends h below the bottom handle, so
                // midSize works out to bot minus top.
                mid = top + mHandlePointHalfSize;
                midSize = bot - mid + mHandlePointHalfSize;
                // Height cap: the top is pushed down instead. For example, with bot 1300, top 88
                // and cap 1000, midSize 1212 moves top down by 212 to 300, giving mid 312 and
                // midSize 1000.
                if (midSize > mfullScreenHeight) {
                    top += midSize - mfullScreenHeight;
                    mid = top + mHandlePointHalfSize;
                    midSize = bot - mid + mHandlePointHalfSize;
                }
                break;

            case R.id.divider_middle_snap_handle:
                // Moves the whole frame at fixed height, clamped between the safe top and the safe
                // bottom minus midSize. The top limit is tested first.
                mid = rawY - mTouchOffsetY;

                if (mid < mSafeBounds.top) {
                    mid = mSafeBounds.top;
                } else if (mid + midSize > mSafeBounds.bottom) {
                    mid = mSafeBounds.bottom - midSize;
                }
                top = mid - mHandlePointHalfSize;
                bot = mid + midSize - mHandlePointHalfSize;
                break;

            case R.id.divider_bottom_snap_handle:
                bot = rawY - mTouchOffsetY;
                // Recomputed from top, since the top handle stays fixed while the bottom handle
                // moves.
                mid = top + mHandlePointHalfSize;

                //Constraint for the bottom guide bar
                if (bot + mHandlePointHalfSize > mSafeBounds.bottom) {
                    bot = mSafeBounds.bottom - mHandlePointHalfSize;
                } else if (bot + mHandlePointHalfSize < mid + mMinimalSnapSize) {
                    bot = mid + mMinimalSnapSize - mHandlePointHalfSize;
                }
                midSize = bot + mHandlePointHalfSize - mid;
                // Height cap: the bottom handle is pulled back up by the excess.
                if (midSize > mfullScreenHeight) {
                    bot -= midSize - mfullScreenHeight;
                    midSize = bot + mHandlePointHalfSize - mid;
                }
                break;
        }

        mTopDividerParams.topMargin = top;
        mMiddleDividerParams.topMargin = mid;
        mBottomDividerParams.topMargin = bot;
        // Handle heights are written back unchanged; only margins and the frame height move.
        mTopDividerParams.height = topSize;
        mMiddleDividerParams.height = midSize;
        mBottomDividerParams.height = botSize;

        //Layout the dim layers and the buttons
        mTopDimLayerParams.height = mMiddleDividerParams.topMargin;
        mBottomDimLayerParams.topMargin = mMiddleDividerParams.topMargin + mMiddleDividerParams.height;

        // Mode 1 puts the buttons below the bottom handle and mode 2 above the frame. Mode 3 puts
        // them below, unless that would cross the safe bottom, then above. Other modes leave the
        // buttons where they are.
        switch (mSnapMode) {
            case 1:
                mButtonsParams.topMargin = mBottomDividerParams.topMargin + mHandlePointHalfSize + mButtonsBackgroundMargin;
                break;

            case 2:
                mButtonsParams.topMargin = mMiddleDividerParams.topMargin - mButtonsBackgroundMargin - mButtonsParams.height;
                break;

            case 3:
                if (mBottomDividerParams.topMargin + mHandlePointHalfSize + mButtonsBackgroundMargin + mButtonsParams.height > mSafeBounds.bottom) {
                    mButtonsParams.topMargin = mMiddleDividerParams.topMargin - mButtonsBackgroundMargin - mButtonsParams.height;
                } else {
                    mButtonsParams.topMargin = mBottomDividerParams.topMargin + mHandlePointHalfSize + mButtonsBackgroundMargin;
                }
                break;
        }

        //Hide the guide text if it's visible
        if (mGuideTextView.getVisibility() == VISIBLE) {
            mGuideTextView.setVisibility(INVISIBLE);
        }

        mGuideRect.set(mSafeBounds.left, mid, mSafeBounds.right, mid + midSize);
        requestLayout();
        invalidate();
    }

    /**
     * Raw Y is used because the handle moves under the finger. Returning true for every action
     * keeps the MOVE stream coming after DOWN.
     */
    private final View.OnTouchListener mDividerTouchListener =
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int y = (int) event.getRawY();

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mTouchOffsetY = getRelativeY(v, y);
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        moveHandle(v, y);
                    }
                    return true; // handle touch events here
                }
            };

    /**
     * The event is fed to the button's own handler so it still presses and clicks. The ripple is
     * pressed on DOWN and released on every action other than MOVE, such as UP or CANCEL.
     */
    private final View.OnTouchListener mButtonTouchListener =
            new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.onTouchEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        updateRippleState(v, event, true);
                    } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
                        updateRippleState(v, event, false);
                    }
                    return false;
                }
            };

    /**
     * Mirrors the touch ripple for a pointer hovering over a button, and consumes the hover event.
     */
    private final View.OnHoverListener mButtonHoverListener =
            new View.OnHoverListener() {

                @Override
                public boolean onHover(View v, MotionEvent event) {
                    v.onHoverEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                        updateRippleState(v, event, true);
                    } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                        updateRippleState(v, event, false);
                    }
                    return true;
                }
            };

    /**
     * Touches outside the window are consumed. Every other touch returns false.
     */
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_OUTSIDE:
                return true;
        }

        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // A key the children handle is reported as false. Any other key returns true, and the
        // release of BACK posts a dismiss.
        boolean result = true;

        if (!super.dispatchKeyEvent(event)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Delegates to the host window, so in the hidden state touches are not taken by the guide
     * window.
     */
    private void setTouchable(boolean touchable) {
        mGuideWindow.setTouchable(touchable);

    }

    /**
     * Edits and keeps the caller's Rect. newSafeBounds must be non-null whenever mode 1 applies,
     * or mode 3 with a status bar, or a soft nav bar with mode 2 or 3. Only mode 0 tolerates null.
     */
    private void setBounds(Rect newSafeBounds) {
        boolean navbarHidden;

        //save the bounds given for the top-down mode
        if ((mSnapMode == 3)
                && (newSafeBounds != null) && !newSafeBounds.isEmpty()) {
            mSavedSafeBounds.set(newSafeBounds);
        }
        //Reference the status bar and navigation bar height for controlling each handle position
        mHasStatusBar = !AlmeNexImpl.getInstance().isSnapTargetHideStatusbar();


        // Mode 1 always loses the status bar; mode 3 loses it only when the target keeps the
        // status bar. A positive offset grows by the same amount, so 100 with an 80 px bar becomes
        // 180, which startSnapMode later subtracts.
        if ((mHasStatusBar && mSnapMode == 3)
                || (mSnapMode == 1)) {
            newSafeBounds.top += mStatusBarHeight;
            if(mSnapTopOffset > 0) {
                mSnapTopOffset += mStatusBarHeight;
            }
        }

        // A missing setting counts as not hidden.
        if (Settings.Global.getInt(getContext().getContentResolver(), "navigationbar_hide_bar_enabled", 0) == 1) {
            navbarHidden = true;
        } else {
            navbarHidden = false;
        }

        // Mode 2 always loses the nav bar height with a soft nav bar. Mode 3 loses it only when
        // the bar isn't hidden and no top offset was given.
        if (mHasSoftNavBar &&
                ((mSnapMode == 2)
                        || (!navbarHidden && (mSnapMode == 3)
                                && mSnapTopOffset == 0))) {
            newSafeBounds.bottom -= mNavigationBarHeight;
        }

        mSafeBounds = newSafeBounds;
    }

    private void show(boolean conditionToPropagate, int newMode, Rect newSafeBounds, String caller) {
        // The mode must be set before setBounds, which branches on it. The bounds must be set
        // before layoutGuide, which centres the frame in them.
        mSnapMode = newMode;
        setBounds(newSafeBounds);
        setTouchable(conditionToPropagate);

        if (conditionToPropagate) {
            layoutGuide(true);
            setVisibility(View.VISIBLE);

            if (caller != null && !caller.equals("finish")) {
                setSnapCaller(caller);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Passes the current guide rect on as the snap window.
     *
     * @param isTurningOn      Set true to turn snap mode on and false to turn it off.
     * @param isDescending     Not used.
     * @param newPendingSnapMode snap mode passed on when turning off
     */
    public void startSnapMode(boolean isTurningOn, boolean isDescending, int newPendingSnapMode) {
        // Works on a copy, so mGuideRect keeps view coordinates for further drags.
        Rect adjustedGuideRect = new Rect();
        adjustedGuideRect.set(mGuideRect);
        int newMode;

        mPendingSnapMode = newPendingSnapMode;

        Log.d("AlmeNexApp-SnapGuide", "startSnapMode - mSafeInsetTop : " + mSafeInsetTop +"  mHasStatusBar : " + mHasStatusBar);
        if (mSnapMode == 1) {
            // In mode 1 only the top moves up by the cutout inset, so the rect grows by that
            // inset.
            if (mSafeInsetTop > 0) {
                adjustedGuideRect.top -= mSafeInsetTop;
            }
        } else if (mSnapMode == 2) {
            // In mode 2 the rect becomes relative to the safe bounds top.
            adjustedGuideRect.set(mGuideRect.left, mGuideRect.top - mSafeBounds.top,
                    mGuideRect.right, mGuideRect.bottom - mSafeBounds.top);
        } else if (mSnapMode == 3) {
            // The offset already includes the status bar height added in setBounds. It is reset so
            // a later call does not subtract it again.
            if (mSnapTopOffset > 0) {
                adjustedGuideRect.top -= mSnapTopOffset;
                adjustedGuideRect.bottom -= mSnapTopOffset;
                mSnapTopOffset = 0;
            } else if (mHasStatusBar) {
                // For example, a 300..1000 guide with an 80 px status bar and no inset becomes
                // 220..920. A cutout inset then moves only the top.
                adjustedGuideRect.top -= mStatusBarHeight;
                adjustedGuideRect.bottom -= mStatusBarHeight;
                if (mSafeInsetTop > 0) {
                    adjustedGuideRect.top -= mSafeInsetTop;
                }
            }
        }

        // Turning on passes the current mode; turning off passes the pending mode.
        newMode = isTurningOn ? mSnapMode : mPendingSnapMode;
        String type = isTurningOn ? "divider" : "swap tasks";

        AlmeNexImpl.getInstance().setSnapWindow(isTurningOn, adjustedGuideRect,
                newMode, type, mSnapCaller);

        if(isTurningOn && mSnapMode == 3) {
            AlmeNexImpl.getInstance().showRecentApps();
        }
    }

    /**
     * Apply color according to selection
     *
     * @param type 1 for the default frame color, 2 for the invalid one
     */
    private void setSnapGuideColor(int type) {
        // Type values other than 1 and 2 leave the stroke as it is.
        GradientDrawable background = (GradientDrawable) mMiddleHandle.getDrawable();

        switch (type) {
            case 1:
                background.setStroke(mFrameThickness, mFrameColor);
                break;
            case 2:
                int errorColor = 0xFFFF5F5F;
                background.setStroke(mFrameThickness, errorColor);
                break;
        }
    }

    /**
     * Compute the guide view (handles) position and dimensions.
     *
     * @param isAnimated if true fade-in animation will be executed.
     */
    private void layoutGuide(boolean isAnimated) {
        int maxWidth = 0;

        // A positive override no larger than the minimal size falls back to the computed size.
        if (mGuideSizeOverride > 0 && mGuideSizeOverride > mMinimalSnapSize) {
            mSnapGuideSize = mGuideSizeOverride;
        } else {
            DisplayMetrics m = getContext().getResources().getDisplayMetrics();
            mSnapGuideSize = computeGuideSize(m.widthPixels, m.heightPixels);
        }

        // Centres the frame in the safe bounds. For example, a top of 100, a height of 1800, a
        // size of 1012 and h 12 give top margin 482, frame top 494 and bottom handle margin 1494.
        mTopDividerParams.topMargin = mSafeBounds.top + (mSafeBounds.height() - mSnapGuideSize) / 2 - mHandlePointHalfSize;
        mMiddleDividerParams.topMargin = mTopDividerParams.topMargin + mHandlePointHalfSize;
        mMiddleDividerParams.height = mSnapGuideSize;
        mBottomDividerParams.topMargin = mMiddleDividerParams.topMargin + mMiddleDividerParams.height - mHandlePointHalfSize;

        mTopDimLayerParams.topMargin = 0;
        mTopDimLayerParams.height = mMiddleDividerParams.topMargin;

        mBottomDimLayerParams.topMargin = mMiddleDividerParams.topMargin + mMiddleDividerParams.height;
        mBottomDimLayerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;

        int heightSpec = MeasureSpec.makeMeasureSpec(mButtonHeight, MeasureSpec.EXACTLY);
        int widthSpec = MeasureSpec.makeMeasureSpec(mButtonWidth, MeasureSpec.EXACTLY);

        // Buttons are measured at the exact configured size; mButtonWidth also floors the shared
        // width.
        mCancelButton.measure(widthSpec, heightSpec);
        mDoneButton.measure(widthSpec, heightSpec);

        maxWidth = Math.max(mCancelButton.getMeasuredWidth(), mDoneButton.getMeasuredWidth());

        maxWidth = Math.max(maxWidth, mButtonWidth);
        mButtonMaxWidth = maxWidth;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mButtonsRippleBackground.getLayoutParams();
        LayoutParams lpCancel = (LayoutParams) mCancelButton.getLayoutParams();
        LayoutParams lpDone = (LayoutParams) mDoneButton.getLayoutParams();

        // Two buttons, padding on both sides of each, and one divider line. For example, 200, 16
        // and 2 give 466.
        params.width = 2 * maxWidth + 4 * mButtonTextPadding + mButtonsDivideLineWidth;

        lpCancel.width = maxWidth;
        lpDone.width = maxWidth;

        //Set guide text position
        LayoutParams guideTextParams = (LayoutParams) mGuideTextView.getLayoutParams();
        // Modes 1 and 3 place the buttons below the frame with the text below them. Mode 2 places
        // the buttons above the frame and anchors the text to the bottom, above the buttons.
        switch (mSnapMode) {
            case 1:
                mButtonsParams.topMargin = mBottomDividerParams.topMargin + mHandlePointHalfSize + mButtonsBackgroundMargin;
                guideTextParams.gravity = Gravity.TOP;
                guideTextParams.topMargin = mButtonsParams.topMargin + mButtonsParams.height + mGuideTextTopMargin;
                guideTextParams.bottomMargin = 0;
                break;

            case 2:
                mButtonsParams.topMargin = mMiddleDividerParams.topMargin - mButtonsBackgroundMargin - mButtonsParams.height;
                guideTextParams.gravity = Gravity.BOTTOM;
                guideTextParams.topMargin = 0;
                guideTextParams.bottomMargin = mSafeBounds.bottom - mButtonsParams.topMargin + mGuideTextTopMargin;
                break;

            case 3:
                mButtonsParams.topMargin = mBottomDividerParams.topMargin + mHandlePointHalfSize + mButtonsBackgroundMargin;
                guideTextParams.gravity = Gravity.TOP;
                guideTextParams.topMargin = mButtonsParams.topMargin + mButtonsParams.height + mGuideTextTopMargin;
                guideTextParams.bottomMargin = 0;
                break;
        }
        mGuideTextView.setVisibility(VISIBLE);

        // The bottom handle margin plus h is the frame bottom, 1506 in the example above.
        mGuideRect.set(mSafeBounds.left, mMiddleDividerParams.topMargin, mSafeBounds.right, mBottomDividerParams.topMargin + mHandlePointHalfSize);
        setSnapGuideColor(1);

        if (isAnimated) {
            animateFadeIn();
        }

        requestLayout();
        invalidate();
    }

    /**
     * Only the width is used: 1080 px gives floor(607.5) = 607.
     */
    private int computeGuideSize(int windowWidthPx, int windowHeightPx) {
        return (int) Math.floor(windowWidthPx * 0.5625f);
    }

    private void animateFadeIn() {
        //set alpha to 0 to make them invisible
        mTopDimLayer.setAlpha(0f);
        mBottomDimLayer.setAlpha(0f);
        mTopHandle.setAlpha(0f);
        mMiddleHandle.setAlpha(0f);
        mBottomHandle.setAlpha(0f);

        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0f, 1f);
        alphaAnim.setDuration(mAlphaDuration);
        alphaAnim.setInterpolator(EASE_IN_OUT_INTERPOLATOR);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float alpha = (float) animation.getAnimatedValue();
                mTopDimLayer.setAlpha(alpha);
                mBottomDimLayer.setAlpha(alpha);
                mTopHandle.setAlpha(alpha);
                mMiddleHandle.setAlpha(alpha);
                mBottomHandle.setAlpha(alpha);

            }
        });
        alphaAnim.start();
        // The buttons use their own view animation rather than the alpha animator.
        mButtonsLayout.startAnimation(mButtonsOpenAnimation);
    }

    public void setSnapCaller(String caller) {
        // A null caller keeps the previous value.
        if (caller != null) {
            mSnapCaller = caller;
        }
    }
}
