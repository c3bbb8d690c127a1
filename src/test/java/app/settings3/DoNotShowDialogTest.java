/*
 * Builds the do-not-show dialog without showing it and checks its window type, title, checkbox and
 * outside-touch behaviour.
 */
package app.settings3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.WindowManager;

import androidx.test.core.app.ApplicationProvider;

import com.samsung.android.almenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoNotShowDialogTest {

    @Test
    public void systemDialogWithAnUncheckedBoxThatOutsideTouchesKeep() {
        DoNotShowDialog dialog = new DoNotShowDialog(ApplicationProvider.getApplicationContext());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Shown from the plug-in over whatever app is on screen.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG, params.type);
        assertEquals("TorriDorApp-Impl", params.getTitle().toString());
        // The field must be the same view the layout holds under checkBoxDoNotShow, not a separate
        // instance.
        assertSame(dialog.doNotShowBox, dialog.dialogView.findViewById(R.id.checkBoxDoNotShow));
        assertFalse(dialog.doNotShowBox.isChecked());
        // Touches outside the dialog do not cancel it.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }
}
