/*
 * Shows an about screen with four profile rows, the app's version name and a license button, and
 * closes itself unless the caller shares a signing signature with this app. onCreate runs the
 * signature check, inflates the layout, loads one drawable into each row's image with Glide, fills
 * in the version and wires two listeners. Taps on the first row count toward toggling the global
 * debug flag. The underlined license button opens a dialog whose text is read from a raw resource.
 */
package com.samsung.android.almenex;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AboutActivity extends Activity {
    private final String logTag = "AlmeNexAbout";
    /**
     * Paired by index with profileImageIds: row i gets image i, so both arrays must have the same
     * length.
     */
    private int[] aboutRowIds = {R.id.about1, R.id.about2, R.id.about3, R.id.about4};
    private int[] profileImageIds = {R.drawable.emoji_son, R.drawable.emoji_shin, R.drawable.emoji_kim, R.drawable.emoji_jeong};

    private int clickCount;
    private boolean debugFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView; finish() does not return, so after a failed check the rest
        // of onCreate still runs and the screen closes afterwards.
        checkCallingSignature();
        setContentView(R.layout.activity_about);
        setupActionBar();

        for (int i = 0; i < aboutRowIds.length; i++) {
            // Built afresh for each row; every load uses the same ARGB_8888 format and low
            // priority.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(com.bumptech.glide.load.b.i.a)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .priority(Priority.LOW);

            LinearLayout layout = (LinearLayout) findViewById(aboutRowIds[i]);
            // The lookup is scoped to each row, so each of the four rows gets its own img_profile
            // view.
            ImageView img = (ImageView) layout.findViewById(R.id.img_profile);

            Glide.with((Activity) this).load(profileImageIds[i]).apply(options).into(img);
        }

        TextView versionText = (TextView) findViewById(R.id.version_code);
        // Shows an empty string if the package lookup in getVersionName fails.
        versionText.setText(getVersionName());

        /* Debug mode hidden feature*/
        clickCount = 0;
        // The first profile row is also the tap target for the hidden debug toggle.
        LinearLayout aboutVersion = (LinearLayout) findViewById(R.id.about1);
        aboutVersion.setOnClickListener(view -> onVersionTapped());

        Button licenseBtn = (Button) findViewById(R.id.license);

        licenseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLicenseDialog();
            }
        });

        // The button text is replaced by an underlined copy spanning its whole length.
        SpannableString spanStr = new SpannableString(licenseBtn.getText());
        spanStr.setSpan(new UnderlineSpan(), 0, spanStr.length(), 0);

        licenseBtn.setText(spanStr);
    }

    /**
     * Treats the caller as allowed when at least one of this app's signatures equals one of the
     * caller's; otherwise it finishes the activity.
     */
    private void checkCallingSignature() {

        boolean isHide = false;
        // getCallingPackage is only set when the activity was started for a result, so a plain
        // startActivity launch gives an empty name here.
        String pckName = getCallingPackage();

        if (TextUtils.isEmpty(pckName)) {
            Log.d(logTag, "checkCallingPackage is empty.");
            AboutActivity.this.finish();
        }

        try {
            PackageInfo pkgInfo1 = getApplicationContext().getPackageManager().getPackageInfo(pckName, PackageManager.GET_SIGNATURES);
            PackageInfo pkgInfo2 = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);

            Signature[] sig = pkgInfo2.signatures;

            // Any single matching pair is enough; the break leaves only the inner loop, so the
            // outer loop keeps scanning but isHide stays true.
            for (Signature s1: sig) {
                for (Signature s2: pkgInfo1.signatures) {
                    if (s1.equals(s2)) {
                        isHide = true;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (!isHide) Log.d(logTag, "signature is not match.");

        if (!isHide) AboutActivity.this.finish();
    }

    private void setupActionBar() {
        ActionBar ab = getActionBar();

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in setupActionBar, just closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads this package's versionName from PackageManager; returns an empty string if the lookup
     * throws NameNotFoundException.
     */
    public String getVersionName() {

        String versionName = "";

        try {
            Context context = getApplicationContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Nothing to do.
        }

        return versionName;
    }

    private void showLicenseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String sourceString = readLicenseText();

        // Shrinks the whole license text to 80% of the dialog's default message size.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);

        SpannableStringBuilder ssb = new SpannableStringBuilder(sourceString);
        ssb.setSpan(sizeSpan, 0, sourceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog ad = builder.setMessage(ssb).setCancelable(true).create();

        // Sizing the window after create() and before show() makes the dialog fill the screen in
        // both directions.
        ad.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ad.show();
    }

    /**
     * Copies the raw license resource one byte at a time into memory, then decodes all of it at
     * once with the MS949 charset so multi-byte characters are not split; returns null if reading
     * throws.
     */
    private String readLicenseText() {
        String sourceString = null;

        try {
            InputStream in = getResources().openRawResource(R.raw.license);
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            for (int c = in.read(); c != -1; c = in.read())
                out.write(c);

            sourceString = new String(out.toByteArray(), "MS949");
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sourceString;
    }

    /**
     * The tenth tap flips the global AlmeNexFeatureFlags.debugMode and resets the count, so the
     * count never exceeds 10. The counter belongs to this instance and starts again at 0 in every
     * onCreate.
     */
    final void onVersionTapped() {

        this.clickCount += 1;

        if (this.clickCount == 10) {
            if (AlmeNexFeatureFlags.debugMode) {
                AlmeNexFeatureFlags.debugMode = false;
                clickCount = 0;
                Toast toast = Toast.makeText(this, "Debug mode disabled", Toast.LENGTH_SHORT);

                toast.show();
            } else {
                AlmeNexFeatureFlags.debugMode = true;
                clickCount = 0;

                Toast toast = Toast.makeText(this, "Debug mode enabled", Toast.LENGTH_SHORT);

                toast.show();
            }
        }
    }
}
