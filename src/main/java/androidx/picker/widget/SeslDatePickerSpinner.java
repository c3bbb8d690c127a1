/*
 * A vertical spinner view that hands almost every View callback (measuring, layout, drawing,
 * touch, key, hover, trackball, scrolling, focus, accessibility and window lifecycle) to a
 * ViewDelegate built in its four-argument constructor, so the behaviour lives in that delegate and
 * the view is mostly a forwarding shell. A few package-level methods expose protected LinearLayout
 * members such as setMeasuredDimension, super.onMeasure and ENABLED_STATE_SET. A static
 * DefaultDateFormatter turns a Calendar into short weekday, month and day text and rebuilds its
 * pattern whenever the default locale changes. The file also declares the delegate contract, the
 * listener and formatter interfaces, and an EditText that draws itself shifted vertically.
 */
package androidx.picker.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.icu.text.SimpleDateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

class SeslDatePickerSpinner extends LinearLayout {
    /**
     * Static, so every spinner that asks getDefaultFormatter for a formatter shares this one
     * instance, along with its cached locale and pattern.
     */
    private static final DefaultDateFormatter defaultFormatter =
            new DefaultDateFormatter();
    /**
     * Assigned only in the four-argument constructor; every override below dereferences it, so all
     * behaviour depends on that constructor having run.
     */
    private ViewDelegate delegate;

    public static final DateFormatter getDefaultFormatter() {
        return defaultFormatter;
    }

    /**
     * The shorter constructors chain down to the four-argument one and pass 0 for any missing
     * style values, so the delegate is created on every construction path.
     */
    public SeslDatePickerSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeslDatePickerSpinner(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SeslDatePickerSpinner(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        delegate = new androidx.picker.widget.a_2(this, context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * ENABLED_STATE_SET is a protected View constant; this returns it at package level.
     */
    int[] getEnabledStateSet() {
        return ENABLED_STATE_SET;
    }

    boolean isRtl() {
        return a.p.n.e.h(this);
    }

    /**
     * Scroll animation and the three vertical scroll metrics below are all answered by the
     * delegate rather than by LinearLayout's own scroll state.
     */
    @Override
    public void computeScroll() {
        delegate.performScroll();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return delegate.getScrollExtent();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return delegate.getScrollOffset();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return delegate.getScrollRange();
    }

    boolean getVisibleRectCompat(Rect rect) {
        return a.p.n.e.i(this, rect);
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        return delegate.handleHover(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The delegate gets the first chance at the key; only when it returns false does normal
        // dispatch run.
        if (delegate.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (delegate.preImeKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The delegate sees every touch event, but its return value is not used; the result always
        // comes from normal dispatch, which in turn reaches onInterceptTouchEvent and
        // onTouchEvent, both of which are also delegated.
        delegate.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        delegate.dispatchTrackballEvent(event);
        return super.dispatchTrackballEvent(event);
    }

    /**
     * onMeasure below never calls super, and Android throws IllegalStateException when onMeasure
     * ends without a measured size, so the delegate's measureContent must end by calling one of
     * these two methods.
     */
    public void setMeasuredDimensionCompat(int widthMeasureSpec, int heightMeasuredSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasuredSpec);
    }

    void superOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        return delegate.getNodeProvider();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        delegate.onAttachedToWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        delegate.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // LinearLayout's own onDraw is not called, so everything painted here comes from the
        // delegate.
        delegate.drawContent(canvas);
    }

    @Override
    protected void onFocusChanged(
            boolean gainFocus,
            int direction,
            Rect previouslyFocusedRect) {
        // The delegate is told before super runs, while the attach, configuration, detach and
        // window-focus callbacks call super first and the delegate second.
        delegate.handleFocusChanged(gainFocus, direction, previouslyFocusedRect);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (delegate.handleGenericMotion(event)) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        delegate.initAccessibilityEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return delegate.interceptTouch(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // LinearLayout's layout pass is skipped entirely, so child positions come only from the
        // delegate.
        delegate.layoutContent(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        delegate.measureContent(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return delegate.handleTouch(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        delegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        delegate.handleWindowVisibility(visibility);
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public boolean performClick() {
        // View.performClick returns false when no OnClickListener ran, so the delegate handles the
        // click only in that case; the method reports true either way.
        if (!super.performClick()) {
            delegate.handleClick();
        }
        return true;
    }

    @Override
    public boolean performLongClick() {
        if (!super.performLongClick()) {
            delegate.handleLongClick();
        }
        return true;
    }

    @Override
    public void scrollBy(int x, int y) {
        // Overriding scrollBy routes scroll requests to the delegate instead of changing the
        // view's own scroll offset.
        delegate.scrollByDelta(x, y);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first so that isEnabled() already returns the new value when the delegate
        // reacts.
        super.setEnabled(enabled);
        delegate.setEnabled(enabled);
    }

    /**
     * Keeps one SimpleDateFormat together with the locale it was built for; format compares that
     * locale with the default on each call and rebuilds the pattern when they differ.
     */
    static class DefaultDateFormatter implements DateFormatter {
        final StringBuilder builder;
        SimpleDateFormat dateFormat;
        final Object[] args;
        Locale locale;

        DefaultDateFormatter() {
            builder = new StringBuilder();
            args = new Object[1];
            updateLocale(Locale.getDefault());
        }

        /**
         * Simplified Chinese and right-to-left locales get the narrow weekday field EEEEE, and all
         * others get the abbreviated EEE. In both patterns dd pads the day to two digits, so day 5
         * prints as 05.
         */
        private SimpleDateFormat createFormat(Locale locale) {
            String pattern;
            if (isSimplifiedChinese(locale)) {
                pattern = "EEEEE, MMM dd";
            } else {
                if (isRtlLocale(locale)) {
                    pattern = "EEEEE, MMM dd";
                } else {
                    pattern = "EEE, MMM dd";
                }
            }
            return new SimpleDateFormat(pattern, locale);
        }

        /**
         * The pattern and the locale are replaced together so that the equality check in format
         * stays in step with the pattern actually in use.
         */
        private void updateLocale(Locale locale) {
            this.dateFormat = createFormat(locale);
            this.locale = locale;
        }

        /**
         * Classifies the locale by the first character of its own name written in its own
         * language. For an Arabic locale that name is in Arabic script, whose characters have
         * directionality AL, so the result is true.
         */
        private boolean isRtlLocale(Locale locale) {
            byte directionality = Character.getDirectionality(
                    locale.getDisplayName(locale).charAt(0));
            return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
        }

        /**
         * Both the language and the country have to match, so a Chinese locale with a different
         * country, or with no country, returns false.
         */
        private boolean isSimplifiedChinese(Locale locale) {
            return locale.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage())
                    && locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry());
        }

        @Override
        public String format(Calendar date) {
            // Reading the default locale on every call means a runtime locale change takes effect
            // on the next format, with no separate notification.
            Locale currentLocale = Locale.getDefault();
            if (!this.locale.equals(currentLocale)) {
                updateLocale(currentLocale);
            }
            args[0] = date;
            return dateFormat.format(date.getTime());
        }

        /**
         * Unlike format, this relies on DateUtils and the context's locale rules and skips the
         * cached pattern, showing the weekday and date without the year, all abbreviated.
         */
        public String formatDateTime(Calendar date, Context context) {
            args[0] = date;
            return DateUtils.formatDateTime(context, date.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
                            | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_ALL);
        }
    }

    /**
     * Stores only the host view and context; it implements none of the ViewDelegate methods, so a
     * concrete subclass must supply them all.
     */
    abstract static class SpinnerDelegate implements ViewDelegate {
        protected Context context;
        protected SeslDatePickerSpinner spinner;

        public SpinnerDelegate(SeslDatePickerSpinner spinner, Context context) {
            this.spinner = spinner;
            this.context = context;
        }
    }

    /**
     * Three boolean callbacks (dispatchKeyEvent, preImeKeyEvent, handleGenericMotion) decide
     * whether the view's default handling still runs. interceptTouch, handleTouch and handleHover
     * become the view's return value directly.
     */
    interface ViewDelegate {
        void initAccessibilityEvent(AccessibilityEvent event);

        void handleWindowVisibility(int visibility);

        void scrollByDelta(int x, int y);

        void performScroll();

        boolean dispatchKeyEvent(KeyEvent event);

        boolean dispatchTouchEvent(MotionEvent event);

        void dispatchTrackballEvent(MotionEvent event);

        boolean interceptTouch(MotionEvent ev);

        boolean preImeKeyEvent(KeyEvent event);

        void handleClick();

        int getScrollRange();

        boolean handleGenericMotion(MotionEvent event);

        boolean handleTouch(MotionEvent ev);

        boolean handleHover(MotionEvent event);

        void handleFocusChanged(boolean gainFocus, int direction,
                                Rect previouslyFocusedRect);

        int getScrollExtent();

        void drawContent(Canvas canvas);

        void onAttachedToWindow();

        void onConfigurationChanged(Configuration newConfig);

        void onDetachedFromWindow();

        void onWindowFocusChanged(boolean hasFocus);

        void layoutContent(
                boolean changed, int left, int top, int right, int bottom);

        void handleLongClick();

        AccessibilityNodeProvider getNodeProvider();

        void measureContent(int widthMeasureSpec, int heightMeasureSpec);

        void setEnabled(boolean enabled);

        int getScrollOffset();
    }

    /**
     * Moves all of its drawing down or up by positionOffset pixels through a canvas translate
     * before the normal draw; its layout bounds stay the same.
     */
    public static class CustomEditText extends EditText {
        private int positionOffset;

        public CustomEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.translate(0.0f, this.positionOffset);
            super.onDraw(canvas);
        }

        /**
         * Only stores the offset, so the new position appears on the next redraw of this view.
         */
        public void setEditTextPosition(int position) {
            this.positionOffset = position;
        }
    }

    public interface DateFormatter {
        String format(Calendar calendar);
    }

    public interface OnDateRangeChangedListener {
        void onDateRangeChanged(
                SeslDatePickerSpinner spinner,
                Calendar date,
                Calendar endDate,
                boolean fromUser,
                e range);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, e range);
    }

    public interface OnValueChangeListener {
        void onValueChange(
                SeslDatePickerSpinner spinner,
                int value);
    }
}
