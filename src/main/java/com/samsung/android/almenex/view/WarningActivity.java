/*
 * Dimmed warning screen whose message is chosen by the warning_string extra, used as an index into
 * WARNING_TEXT_IDS.
 */
package com.samsung.android.almenex.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.samsung.android.almenex.R;

public class WarningActivity extends Activity {
    public static final int[] WARNING_TEXT_IDS = {R.string.multiwindow_warning_text, R.string.low_platform_version_waning_text};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warning_activity);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.dimAmount = 0.8f;
        attributes.flags = 2 | Integer.MIN_VALUE;
        attributes.setColorMode(1);
        getWindow().setAttributes(attributes);
        TextView textView = (TextView) findViewById(R.id.warning_text);
        // Index 0, the default when the extra is missing, shows the multi-window text, and 1 shows
        // the low-platform text. Any other index throws ArrayIndexOutOfBoundsException.
        textView.setText(getResources().getString(WARNING_TEXT_IDS[getIntent().getIntExtra("warning_string", 0)]));
        getWindow().setNavigationBarColor(-16777216);
    }
}
