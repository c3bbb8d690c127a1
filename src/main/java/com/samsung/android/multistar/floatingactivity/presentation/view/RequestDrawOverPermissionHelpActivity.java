/*
 * Gate screen for the draw-over-other-apps permission. If the permission is already granted,
 * onCreate opens PackageListActivity and finishes without setting any content. Otherwise it shows
 * a help page bound to a DrawOverHelpPresenter. requestOverlayPermission opens the system overlay
 * settings for this package with request code 0. On return, onActivityResult re-checks the
 * permission itself: if granted it moves on to the package list, and if still refused it ends with
 * a toast.
 */
package com.samsung.android.multistar.floatingactivity.presentation.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.samsung.android.multistar.R;
import com.samsung.android.multistar.databinding.HelpPageDrawOverBinding;
import com.samsung.android.multistar.floatingactivity.util.DebugLogger;
import com.samsung.android.multistar.floatingactivity.util.FloatingActivityHelper;
import com.samsung.android.multistar.floatingactivity.presentation.presenter.DrawOverHelpPresenter;

public class RequestDrawOverPermissionHelpActivity extends Activity {
    private DrawOverHelpPresenter presenter;
    private HelpPageDrawOverBinding binding;
    private DebugLogger logger;
    private FloatingActivityHelper permissionChecker;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logger = new DebugLogger();
        permissionChecker = new FloatingActivityHelper();

        logger.log("RequestDrawOverPermissionHelpActivity", "RequestDrawOverPermissionHelpActivity onCreate");

        // The presenter and binding are created only in this branch, so they stay null when the
        // permission is already granted.
        if (!permissionChecker.canDrawOver(this)) {
            presenter = new DrawOverHelpPresenter();
            presenter.attachView(this);
            setupBinding();
        } else {
            startPackageListActivity();
        }
    }

    private void setupBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.help_page_for_draw_over_permission);
        binding.setPresenter(presenter);
    }

    public void requestOverlayPermission() {
        // The "package:" URI points the settings screen at this app. Request code 0 must match the
        // case handled in onActivityResult.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())),
                0);

        logger.log("RequestDrawOverPermissionHelpActivity", "requset permission", true);
    }

    private void startPackageListActivity() {
        logger.log("RequestDrawOverPermissionHelpActivity", "RequestDrawOverPermissionHelpActivity startPackageListActivity");
        Intent intent = new Intent(this, PackageListActivity.class);
        startActivity(intent);
        // Finishing removes this help screen from the back stack, so Back from the list does not
        // return here.
        finish();
    }

    /**
     * Adds nothing to the base behaviour; unlike the notification help screen, no result code is
     * set before finishing.
     */
    @Override public void finish() {
        super.finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode and data are not read; the permission is queried directly after returning
        // from settings.
        switch (requestCode) {
            case 0 : {
                if (!permissionChecker.canDrawOver(this)) {
                    logger.log("RequestDrawOverPermissionHelpActivity",
                            "draw over other app permission not allowed by user finish", true);

                    Toast.makeText(this, R.string.need_draw_over_permission, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    startPackageListActivity();
                }
                break;
            }
            default:
                break;
        }
    }
}
