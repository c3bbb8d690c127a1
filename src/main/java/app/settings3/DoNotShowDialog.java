/*
 * An AlertDialog that inflates a layout holding a "do not show" checkbox and exposes both the view
 * and the box to callers. Its window gets a fixed title and type, and an outside touch does not
 * dismiss it.
 */
package app.settings3;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.samsung.android.almenex.R;

public final class DoNotShowDialog extends AlertDialog {
    public final View dialogView;
    public final CheckBox doNotShowBox;

    public DoNotShowDialog(Context context) {
        super(context);
        Window window = getWindow();
        dialogView = window.getLayoutInflater().inflate(R.layout.layout_do_not_show_dialog, null);
        doNotShowBox = (CheckBox) dialogView.findViewById(R.id.checkBoxDoNotShow);
        WindowManager.LayoutParams params = window.getAttributes();
        params.setTitle("TorriDorApp-Impl");
        // These edits take effect only once the params are passed back through setAttributes.
        params.type = 2008;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
    }
}
