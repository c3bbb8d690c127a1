/*
 * Intercepts clicks on the activity's multi-resume switch while it is unchecked. It shows a
 * warning dialog whose OK button checks the switch, and returns true. Clicks on any other switch,
 * or on a checked multi-resume switch, return false.
 */
package com.samsung.android.multistar;

import android.app.AlertDialog;

class InterceptClickHandler implements CustomSwitchView.InterceptClickCallback {
    final OneUIMainActivity activity;

    InterceptClickHandler(OneUIMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptClick(CustomSwitchView view) {
        if (view == activity.multiResume && !activity.multiResume.isChecked()) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setMessage(R.string.str_waring_notice);
            dialog.setPositiveButton(android.R.string.ok,
                    (dialogInterface, which) -> activity.multiResume.setChecked(true));
            dialog.create().show();

            return true;
        }
        return false;
    }
}
