package launcher;

import android.view.View;
import android.widget.AdapterView;

import com.samsung.android.priretor.view.CoverLauncherAppPickerActivity;

/**
 * Kind 0: choosing recommended (0) or all (1) in the picker's spinner asks its handler to show that
 * list (message 0, arg1 = the position).
 */
public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final CoverLauncherAppPickerActivity activity;
    public final int kind;

    public SpinnerItemSelectedListener(CoverLauncherAppPickerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.mainHandler.obtainMessage(0, position, 0).sendToTarget();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
