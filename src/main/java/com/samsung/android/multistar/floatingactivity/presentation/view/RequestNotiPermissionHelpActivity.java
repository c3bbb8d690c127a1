/*
 * First step of a two-screen permission chain. onCreate checks notification-listener access: if it
 * is denied, it shows an animated help page bound to a NotiHelpPresenter, and otherwise it
 * forwards to RequestDrawOverPermissionHelpActivity and finishes. requestNotiPermission opens the
 * system notification-listener settings with request code 1. On return, onActivityResult re-checks
 * access and either forwards to the draw-over step or ends with a toast. finish is overridden so
 * that leaving while access is still denied sets result code 1.
 */
package com.samsung.android.multistar.floatingactivity.presentation.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import com.samsung.android.multistar.R;
import com.samsung.android.multistar.databinding.HelpPageNotiAccessBinding;
import com.samsung.android.multistar.floatingactivity.util.DebugLogger;
import com.samsung.android.multistar.floatingactivity.util.FloatingActivityHelper;
import com.samsung.android.multistar.floatingactivity.presentation.presenter.NotiHelpPresenter;

public class RequestNotiPermissionHelpActivity extends Activity {
    private NotiHelpPresenter presenter;
    private HelpPageNotiAccessBinding binding;
    private DebugLogger logger;
    private FloatingActivityHelper permissionChecker;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger = new DebugLogger();
        permissionChecker = new FloatingActivityHelper();

        logger.log("RequestNotiPermissionHelpActivity", "RequestNotiPermissionHelpActivity onCreate");

        if (permissionChecker.isNotiDenied(this)) {
            presenter = new NotiHelpPresenter();
            presenter.attachView(this);
            setupBinding();
        } else {
            startDrawOverHelp();
        }
    }

    private void setupBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.help_page_for_noti_access_permission);
        binding.setPresenter(presenter);

        // Starts the frame animation only when the help image's drawable is an AnimationDrawable;
        // any other drawable is shown as it is.
        Drawable drawable = binding.helpImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable)drawable).start();
        }
    }


    public void requestNotiPermission() {
        logger.log("PackageListActivity", "requestNotificaitonPermissions", true);
        // The settings action is given as a literal string. Request code 1 must match the case
        // handled in onActivityResult.
        startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 1);
    }


    @Override public void finish() {
        // Access is re-checked at finish time, so the finish() that follows a grant in
        // startDrawOverHelp sets no result. Code 1 differs from RESULT_OK (-1) and RESULT_CANCELED
        // (0).
        if (permissionChecker.isNotiDenied(this)) {
            setResult(1);
        }

        super.finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1 : {
                // Mirrors the onCreate check; resultCode and data are not read.
                if (permissionChecker.isNotiDenied(this)) {
                    logger.log("RequestNotiPermissionHelpActivity",
                            "noti permission not allowed by user finish", true);

                    Toast.makeText(this, R.string.need_noti_listen_permission, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    startDrawOverHelp();
                }
                break;
            }
            default:
                break;
        }
    }

    private void startDrawOverHelp() {
        logger.log("RequestNotiPermissionHelpActivity", "RequestNotiPermissionHelpActivity RequestDrawOverPermissionHelpActivity");
        Intent intent = new Intent(this, RequestDrawOverPermissionHelpActivity.class);
        startActivity(intent);
        // This goes through the overridden finish(), which sets no result here because access has
        // just been confirmed.
        finish();
    }
}
