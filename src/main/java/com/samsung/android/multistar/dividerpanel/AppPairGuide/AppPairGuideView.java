/*
 * Draws a guide speech bubble with a circle frame and a title and content text block, all inside a
 * FrameLayout. After inflation it caches its child views, caps the text size at large font scales
 * and registers itself as its own touch listener. Callers choose a layout index from 0 to 5, which
 * setBubbleViewImage and setTextViewMargin use for the bubble drawables and the text margins. They
 * then set the arrow flags before startFadeAnimation animates the bubble and the circle. A
 * one-shot flag makes the next layout pass ask the PopupManager to resize the tooltip.
 */
package com.samsung.android.multistar.dividerpanel.AppPairGuide;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.multistar.R;

public class AppPairGuideView extends FrameLayout implements View.OnTouchListener {
    /**
     * Font scale that acts as both the trigger and the multiplier in adjustTextSize.
     */
    private final float textScaleThreshold = 1.3f;


    /**
     * The three flags are read only by startFadeAnimation; arrowHidden or needTopArrow makes both
     * animations end at 0 instead of 1.
     */
    private boolean arrowHidden = false;
    private boolean startVisible = false;
    private boolean needTopArrow = false;

    private FrameLayout bubbleView = null;
    private FrameLayout circleFrame = null;
    private View txtView = null;            // 텍스트 뷰

    private ImageView firstBody = null;
    private ImageView firstLine = null;
    private ImageView secondBody = null;
    private ImageView secondLine = null;

    private TextView titleText = null;
    private ScrollView contentScroll = null;
    private TextView contentText = null;

    /**
     * Used only in onLayout, and skipped there while it is null.
     */
    private PopupManager popupManager = null;

    /**
     * Used in setBubbleViewImage as offsets 0 to 3 inside each group of four drawable ids, not as
     * screen sides.
     */
    private final int sideCount = 4;
    private final int sideTop = 0;
    private final int sideRight = 1;
    private final int sideBottom = 2;
    private final int sideLeft = 3;

    /**
     * Six groups of four ids, one group per layout index; within a group the order is first body,
     * first line, second body, second line.
     */
    private final int[] bubbleImageIds = {
            /** 0 */
            R.drawable.bubble_top_arrow_left, R.drawable.bubble_line_top_arrow_left,
            R.drawable.bubble_top_arrow_right, R.drawable.bubble_line_top_arrow_right,

            /** 1 */
            R.drawable.bubble_top_r_arrow_left, R.drawable.bubble_line_top_r_arrow_left,
            R.drawable.bubble_top_r_arrow_right, R.drawable.bubble_line_top_r_arrow_right,

            /** 2 */
            R.drawable.bubble_right_arrow_top, R.drawable.bubble_line_right_arrow_top,
            R.drawable.bubble_right_arrow_bottom, R.drawable.bubble_line_right_arrow_bottom,

            /** 3 */
            R.drawable.bubble_bottom_arrow_left, R.drawable.bubble_line_bottom_arrow_left,
            R.drawable.bubble_bottom_arrow_right, R.drawable.bubble_line_bottom_arrow_right,

            /** 4 */
            R.drawable.bubble_bottom_r_arrow_left, R.drawable.bubble_line_bottom_r_arrow_left,
            R.drawable.bubble_bottom_r_arrow_right, R.drawable.bubble_line_bottom_r_arrow_right,

            /** 5 */
            R.drawable.bubble_left_arrow_top, R.drawable.bubble_line_left_arrow_top,
            R.drawable.bubble_left_arrow_bottom, R.drawable.bubble_line_left_arrow_bottom
    };

    /**
     * Set by setIsNeedResetToolTipSize and cleared in the next onLayout, so one request gives at
     * most one resize.
     */
    private boolean needResetToolTipSize = false;

    /**
     * Assigned only by the two-argument constructor; adjustTextSize and setTextViewMargin read
     * resources through it.
     */
    Context context;

    public AppPairGuideView(Context context) {
        super(context);
    }

    public AppPairGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Divides each base pixel size by the current font scale, rounds up, multiplies by 1.3 and
     * rounds down. For example, 30 px at font scale 2.0 gives ceil(15) * 1.3 = 19.5, which becomes
     * 19 px. At a scale of 1.3 or below, the sizes set by the layout stay as they are.
     */
    public void adjustTextSize() {
        int startTextSize = context.getResources().getDimensionPixelSize(R.dimen.mw_apppair_popup_text_title_size);
        int endTextSize = context.getResources().getDimensionPixelSize(R.dimen.mw_apppair_popup_text_content_size);

        float fontScale = context.getResources().getConfiguration().fontScale;
        // Above the threshold, text grows no further than the threshold scale allows
        if (fontScale > textScaleThreshold) {
            float titleSize = (float) Math.floor((Math.ceil(startTextSize / fontScale) * textScaleThreshold));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

            float contentSize = (float) Math.floor((Math.ceil(endTextSize / fontScale) * textScaleThreshold));
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        }
    }

    /**
     * Attaches a separate listener to the text block and another to the circle frame; both receive
     * this view.
     */
    void setupTouchListeners() {
        LinearLayout textView = findViewById(R.id.mw_apppair_popup_text_linearlayout);
        FrameLayout arrowView = findViewById(R.id.mw_apppair_popup_circle_framelayout);
        textView.setOnTouchListener(new TextTouchListener(this));
        arrowView.setOnTouchListener(new CircleTouchListener(this));
    }

    public FrameLayout getBubbleView() {
        return this.bubbleView;
    }

    public int getCircleWidth() {
        return circleFrame.getWidth();
    }

    public ImageView getFirstBody() {
        return firstBody;
    }

    public ImageView getFirstLine() {
        return firstLine;
    }

    public ImageView getSecondBody() {
        return secondBody;
    }

    public ImageView getSecondLine() {
        return secondLine;
    }

    public View getTxtView() {
        return txtView;
    }

    /**
     * Child lookups must run before adjustTextSize, which writes to titleText and contentText.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.bubbleView = this.findViewById(R.id.mw_apppair_popup_framelayout);
        this.circleFrame = this.findViewById(R.id.mw_apppair_popup_circle_framelayout);
        this.txtView = this.findViewById(R.id.mw_apppair_popup_text_linearlayout);

        this.firstBody = this.findViewById(R.id.bubble_first_body);
        this.firstLine = this.findViewById(R.id.bubble_first_line);
        this.secondBody = this.findViewById(R.id.bubble_second_body);
        this.secondLine = this.findViewById(R.id.bubble_second_line);

        this.titleText = this.findViewById(R.id.mw_apppair_popup_text_title);
        this.contentText = this.findViewById(R.id.mw_apppair_popup_text_content);
        this.contentScroll = this.findViewById(R.id.mw_apppair_popup_text_content_scroll);

        adjustTextSize();

        setOnTouchListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The flag is cleared before resetToolTipSize is called, so a layout pass triggered by
        // that resize does not call it again.
        super.onLayout(changed, left, top, right, bottom);
        if(needResetToolTipSize) {
            needResetToolTipSize = false;
            if (popupManager != null)
                popupManager.resetToolTipSize();
        }
    }

    /**
     * Only logs the touch; returning false leaves the event unconsumed, so the view's normal touch
     * handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        String s = "AppPairToolTip";
        StringBuilder sb = new StringBuilder();
        sb.append("Hide Popup View, because AppPairPopupView is touched.");
        Log.d(s, sb.toString());
        return false;
    }

    /**
     * Side must be 0 to 5, because the array holds 24 ids. For side 2 the indices are 8 to 11, so
     * the four images get bubble_right_arrow_top, its line, bubble_right_arrow_bottom and its
     * line.
     */
    public void setBubbleViewImage(int side) {
        int i = bubbleImageIds[side * sideCount + sideTop];
        int i2 = bubbleImageIds[side * sideCount + sideRight];
        int i3 = bubbleImageIds[side * sideCount + sideBottom];
        int i4 = bubbleImageIds[side * sideCount + sideLeft];

        this.firstBody.setBackgroundResource(i);
        this.firstLine.setBackgroundResource(i2);
        this.secondBody.setBackgroundResource(i3);
        this.secondLine.setBackgroundResource(i4);
    }

    public void setIsNeedResetToolTipSize(boolean ntrs) {
        this.needResetToolTipSize = ntrs;
    }

    public void setNeedTopArrow(boolean flag) {
        this.needTopArrow = flag;
    }

    public void setPopupManager(PopupManager popupMgr) {
        this.popupManager = popupMgr;
    }

    /**
     * Widens the margin on the side that faces the arrow. Index 5 widens the left margin, 2 the
     * right margin, 0 and 1 the title's top margin, and 3 and 4 the content's bottom margin; every
     * other edge uses the 18dp or 16dp values. The content top margin is always 0, so the scroll
     * area sits directly under the title's 16dp bottom margin.
     */
    public void setTextViewMargin(int side) {
        LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) this.titleText.getLayoutParams();
        LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) this.contentScroll.getLayoutParams();
        int margin_side_portrait = context.getResources().getDimensionPixelSize(R.dimen.mw_apppair_popup_text_margin_arrow_side_portrait);
        int margin_side_landscape = context.getResources().getDimensionPixelSize(R.dimen.mw_apppair_popup_text_margin_arrow_side_landscape);
        int margin_18dp = context.getResources().getDimensionPixelSize(R.dimen.mw_apppair_popup_text_margin_18dp);
        int margin_16dp = context.getResources().getDimensionPixelSize(R.dimen.mw_apppair_popup_text_margin_16dp);
        titleLp.setMargins(
                side ==5 ? margin_side_landscape : margin_18dp,
                side ==0 || side ==1 ? margin_side_portrait : margin_16dp,
                side ==2 ? margin_side_landscape : margin_18dp,
                margin_16dp
        );
        contentLp.setMargins(
                side ==5 ? margin_side_landscape : margin_18dp,
                0,
                side ==2 ? margin_side_landscape : margin_18dp,
                side ==3 || side ==4 ? margin_side_portrait : margin_16dp
        );
        this.titleText.setLayoutParams(titleLp);
        this.contentScroll.setLayoutParams(contentLp);
    }

    public void setArrowState(boolean hidden, boolean startVisible) {
        this.arrowHidden = hidden;
        this.startVisible = startVisible;
    }

    /**
     * Builds two ViewFadeAnimation objects with the same arguments, one each for the bubble and
     * the circle. The start value is 1 when startVisible is set, else 0; the end value is 0 when
     * arrowHidden or needTopArrow is set, else 1.
     */
    void startFadeAnimation(int duration) {
        ViewFadeAnimation animation;
        animation = new ViewFadeAnimation(true, this, this.startVisible ? 1.0f : 0.0f, (this.arrowHidden || this.needTopArrow ? 0.0f : 1.0f), duration);
        ViewFadeAnimation animation2;
        animation2 = new ViewFadeAnimation(true, this, this.startVisible ? 1.0f : 0.0f, (this.arrowHidden || this.needTopArrow ? 0.0f : 1.0f), duration);
        this.bubbleView.startAnimation(animation);
        this.circleFrame.startAnimation(animation2);
    }
}
