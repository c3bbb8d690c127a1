package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Samsung's widget library (SESL) switch bar: a bar with an On/Off label and a
 * switch at the top of a settings screen, built on a stock SwitchCompat. A tap on the bar flips
 * the switch. Every change of the switch, by the user or by setChecked, goes to the listeners.
 */
public class SeslSwitchBar extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    /** Told of every change of the bar's switch. */
    public interface OnSwitchChangeListener {
        void onSwitchChanged(SwitchCompat switchCompat, boolean isChecked);
    }

    private final TextView label;
    private final SwitchCompat switchView;
    private final List<OnSwitchChangeListener> listeners = new ArrayList<>();

    public SeslSwitchBar(Context context) {
        this(context, null);
    }

    public SeslSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        label = new TextView(context);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        switchView = new SwitchCompat(context);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        switchView.setOnCheckedChangeListener(this);
        setOnClickListener(v -> switchView.toggle());
        updateLabel(false);
    }

    public void addOnSwitchChangeListener(OnSwitchChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public SwitchCompat getSwitch() {
        return switchView;
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        switchView.setEnabled(enabled);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateLabel(isChecked);
        for (OnSwitchChangeListener listener : new ArrayList<>(listeners)) {
            listener.onSwitchChanged(switchView, isChecked);
        }
    }

    private void updateLabel(boolean checked) {
        label.setText(checked ? "On" : "Off");
    }
}
