package androidx.picker3.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for Samsung's widget library (SESL) colour picker, the view that the colour picker
 * dialog hosts, built on stock views: the current and the new colour side by side, a row of
 * recent colours (the ones the app hands in), a hue slider and a hex field. A tap on a swatch or a
 * move of the slider sets the new colour; a typed colour is handed over by getTypedColor. The
 * dialog reads the new colour from getRecentColorInfo() on Done.
 */
public class SeslColorPicker extends LinearLayout {

    /** At most this many recent colours are shown. */
    public static final int RECENT_COLOR_MAX = 6;

    /** Told when the eye dropper is asked for; the stand-in has none, so it is only kept. */
    public interface OnEyeDropperListener {
    }

    // a: the new colour, b: the current colour, d: the recent colours
    private final q_2 recentColorInfo = new q_2();
    private final View currentSwatch;
    private final View newSwatch;
    private final LinearLayout recentRow;
    private final SeekBar hueBar;
    private final EditText hexField;
    private boolean colorChanged;
    private boolean settingText;
    private boolean typed;
    private boolean eyeDropperDisabled;
    private OnEyeDropperListener eyeDropperListener;

    public SeslColorPicker(Context context) {
        this(context, null);
    }

    public SeslColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recentColorInfo.d = new ArrayList();
        int swatchSize = dp(40);
        LinearLayout previewRow = new LinearLayout(context);
        currentSwatch = new View(context);
        newSwatch = new View(context);
        previewRow.addView(currentSwatch, new LayoutParams(0, swatchSize, 1f));
        previewRow.addView(newSwatch, new LayoutParams(0, swatchSize, 1f));
        addView(previewRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recentRow = new LinearLayout(context);
        addView(recentRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        hueBar = new SeekBar(context);
        hueBar.setMax(359);
        hueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    pick(Color.HSVToColor(new float[]{progress, 1f, 1f}));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(hueBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        hexField = new EditText(context);
        hexField.setSingleLine(true);
        hexField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only what the user types counts as a change of colour.
                if (!settingText) {
                    colorChanged = true;
                    typed = true;
                }
            }
        });
        addView(hexField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public q_2 getRecentColorInfo() {
        return recentColorInfo;
    }

    public void setEyeDropperDisable(boolean disable) {
        eyeDropperDisabled = disable;
    }

    public void setOnEyeDropperListener(OnEyeDropperListener listener) {
        eyeDropperListener = listener;
    }

    /** Whether the user picked or typed a colour since the picker was filled. */
    public boolean isColorChanged() {
        return colorChanged;
    }

    /** The colour in the hex field, or null when it holds none. */
    public Integer getTypedColor() {
        String text = hexField.getText().toString().trim();
        if (!typed || text.isEmpty()) {
            return null;
        }
        try {
            return Color.parseColor(text.startsWith("#") ? text : "#" + text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Shows the recent colours, each a swatch that picks its colour. */
    public void updateRecentColorLayout() {
        recentRow.removeAllViews();
        int count = Math.min(recentColorInfo.d.size(), RECENT_COLOR_MAX);
        for (int i = 0; i < count; i++) {
            int color = (Integer) recentColorInfo.d.get(i);
            View swatch = new View(getContext());
            swatch.setBackground(swatch(color));
            swatch.setContentDescription(hex(color));
            swatch.setOnClickListener(v -> pick(color));
            LayoutParams params = new LayoutParams(dp(32), dp(32));
            params.setMargins(dp(4), dp(4), dp(4), dp(4));
            recentRow.addView(swatch, params);
        }
    }

    /** Shows the current colour as both the current and the new one. */
    public void updateCurrentColor() {
        Integer current = recentColorInfo.b;
        if (current == null) {
            return;
        }
        recentColorInfo.a = current;
        currentSwatch.setBackground(swatch(current));
        showNewColor(current);
        float[] hsv = new float[3];
        Color.colorToHSV(current, hsv);
        hueBar.setProgress((int) hsv[0]);
    }

    private void pick(int color) {
        recentColorInfo.a = color;
        colorChanged = true;
        showNewColor(color);
    }

    private void showNewColor(int color) {
        newSwatch.setBackground(swatch(color));
        settingText = true;
        hexField.setText(hex(color));
        settingText = false;
        typed = false;
    }

    private static String hex(int color) {
        return String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
    }

    // A swatch with a grey edge, so a white or pale one shows on the white dialog.
    private GradientDrawable swatch(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(dp(1), Color.GRAY);
        return drawable;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
