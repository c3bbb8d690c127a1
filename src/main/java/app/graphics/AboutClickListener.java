/*
 * Handles taps on the about screen. Kind 0 shows the bundled license text in a dialog sized to
 * fill the window. Any other kind counts taps on the activity, toggles the global Rune.DEBUG_MODE
 * flag on every tenth tap and shows a toast naming the new state.
 */
package app.graphics;

import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.almenex.R;
import com.samsung.android.almenex.domain.Rune;
import com.samsung.android.almenex.view.AboutActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AboutClickListener implements View.OnClickListener {
    public final int kind;
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity aboutActivity, int kind) {
        this.kind = kind;
        this.activity = aboutActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        AboutActivity activity = this.activity;

        switch (kind) {
            case 0:
                int[][] devMembers = AboutActivity.devMemberResources;

                AlertDialog.Builder holder = new AlertDialog.Builder(activity);
                String licenseText = null;
                try {
                    // The raw resource is copied one byte at a time until read returns -1 at end
                    // of stream. It is then decoded as MS949 in one step, so multi-byte characters
                    // are never split across reads.
                    InputStream openRawResource = activity.getResources().openRawResource(R.raw.license);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    int read = openRawResource.read();
                    while (read != -1) {
                        byteArrayOutputStream.write(read);
                        read = openRawResource.read();
                    }
                    licenseText = new String(byteArrayOutputStream.toByteArray(), "MS949");
                    openRawResource.close();
                } catch (IOException e) {
                    Log.e("AboutActivity", "Failed to read license file", e);
                }
                // The whole text is drawn at 80% of normal size. Flag 33 is
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span doesn't grow if text is inserted
                // at either end.
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.8f);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(licenseText);
                spannableStringBuilder.setSpan(relativeSizeSpan, 0, licenseText.length(), 33);
                holder.setMessage(spannableStringBuilder);
                Dialog buildDialog = holder.create();
                // -1 is MATCH_PARENT for width and height, so the dialog fills the window. This
                // must run after create() builds the dialog.
                buildDialog.getWindow().setLayout(-1, -1);
                buildDialog.show();
                break;
            default:
                // initialState counts taps and is reset only on reaching 10. Taps 1 to 9 do
                // nothing, tap 10 flips the flag and restarts the count, and the next flip needs
                // ten more taps.
                activity.initialState++;
                if (activity.initialState == 10) {
                    if (Rune.DEBUG_MODE) {
                        Rune.DEBUG_MODE = false;
                        activity.initialState = 0;
                        // Duration 0 is Toast.LENGTH_SHORT, and the message tells which way the
                        // flag just went.
                        Toast.makeText(activity, R.string.str_debug_disabled, 0).show();
                    } else {
                        Rune.DEBUG_MODE = true;
                        activity.initialState = 0;
                        Toast.makeText(activity, R.string.str_debug_enabled, 0).show();
                    }
                }
                break;
        }
    }
}
