/*
 * A clickable row with a title, a summary and a Switch, built from an inflated layout and styled
 * attributes. A tap on the row goes to onClick, which flips the switch unless an intercept
 * callback claims the tap. Every checked change, from a tap or from setChecked, then reaches
 * onCheckedChanged, which refreshes an on/off summary and forwards the state to the registered
 * listener. A summary given in attributes stays fixed; without one the summary follows the switch.
 */
package com.samsung.android.almenex;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class CustomSwitchView extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Fires on programmatic setChecked as well as on user taps.
     */
    public interface CheckedChangeListener {
        void onCheckedChanged2(CustomSwitchView customSwitchView, boolean checked);
    }

    /**
     * Returning true consumes a row tap so the switch is not toggled; returning false lets onClick
     * toggle it.
     */
    public interface InterceptClickCallback {
        boolean onInterceptClick(CustomSwitchView customSwitchView);
    }

    private String titleText;
    /**
     * Null means no fixed summary, so the summary text follows the switch state.
     */
    private String summaryText = null;
    private TextView titleView;
    private TextView summaryView;
    private Switch switchButton;
    private LinearLayout bodyView;
    private CheckedChangeListener checkedChangeListener;
    private InterceptClickCallback interceptClickCallback;

    public CustomSwitchView(Context context) {
        this(context, null);
    }

    public CustomSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CustomSwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.switch_view, this, true);

        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);
        switchButton = (Switch) findViewById(R.id.switch_button);
        bodyView = (LinearLayout) findViewById(R.id.switch_view_body);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyles.Styleable.CustomSwitchView, defStyleAttr, defStyleRes);

        // Styleable indices: 0 is the summary, 1 the title, 2 a flag for smaller text.
        titleText = typedArray.getString(1);
        summaryText = typedArray.getString(0);

        titleView.setText(titleText);

        // Without a fixed summary the row starts with the off string; onCheckedChanged replaces it
        // once the switch changes.
        summaryView.setText(summaryText != null ? summaryText : getResources().getString(R.string.str_off));

        if (AlmeNexFeatureFlags.useSummaryColor && summaryText != null)
            summaryView.setTextColor(getResources().getColor(R.color.one_ui_sub_title_summary, null));

        if (typedArray.getBoolean(2, false)) {
            // setTextSize(float) takes sp units, so the compact style uses a 15sp title and a 14sp
            // summary.
            titleView.setTextSize(15);
            summaryView.setTextSize(14);
        }

        typedArray.recycle();

        setClickable(true);

        setBackgroundResource(R.drawable.ripplebg);

        // The row is its own click listener, so onClick handles taps outside the switch.
        setOnClickListener(this);

        switchButton.setOnCheckedChangeListener(this);
    }

    public void setChecked(boolean checked) {
        if (switchButton != null) {
            switchButton.setChecked(checked);
        }
    }

    public boolean isChecked() {
        return switchButton != null && switchButton.isChecked();
    }

    public void setOnCheckedChangeListener(CheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setInterceptOnClickCallback(InterceptClickCallback interceptClickCallback) {
        this.interceptClickCallback = interceptClickCallback;

        // With a callback set, the switch itself stops taking clicks, so every tap goes through
        // onClick where the callback can veto it; clearing the callback makes the switch clickable
        // again.
        switchButton.setClickable(this.interceptClickCallback == null);
    }

    @Override
    public void onClick(View v) {
        // A null callback or a false answer toggles; only a true answer leaves the switch as it
        // is.
        if (interceptClickCallback == null || interceptClickCallback.onInterceptClick(this) != true) {
            switchButton.setChecked(!switchButton.isChecked());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (switchButton != null) {
            // The summary changes only when no fixed summary was given.
            if (summaryView != null && summaryText == null)
                summaryView.setText(isChecked ? R.string.str_on : R.string.str_off);

            if (checkedChangeListener != null)
                checkedChangeListener.onCheckedChanged2(this, isChecked);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // On top of disabling the switch, a disabled row is dimmed to 35% opacity.
        setAlpha(enabled ? 1.0f : 0.35f);

        switchButton.setEnabled(enabled);
    }

    public LinearLayout getSwitchViewBody() {
        return bodyView;
    }

    public Switch getSwitchViewButton() {
        return switchButton;
    }

    /**
     * Setting a listener makes the body clickable, so taps on it reach this listener instead of
     * the row's onClick toggle.
     */
    public void setBodyOnClickListener(OnClickListener onClickListener) {
        bodyView.setOnClickListener(onClickListener);
    }
}
