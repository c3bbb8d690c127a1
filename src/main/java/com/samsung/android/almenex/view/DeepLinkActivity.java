/*
 * Turns a URI string from the intent_data extra into an ExtendedLayoutActivity launch, then
 * finishes itself whether or not anything was launched.
 */
package com.samsung.android.almenex.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.almenex.R;

/**
 * Receives and handles deep link intents.
 */
public class DeepLinkActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data;
        String scheme;
        String host;
        Intent intent;
        String stringExtra;
        if (getIntent() == null) {
            finish();
            return;
        }
        String data2 = getIntent().getStringExtra("intent_data");
        if (data2 == null) {
            finish();
            return;
        }
        data = Uri.parse(data2);
        scheme = data.getScheme();
        if ("scheme_almenex".equals(scheme)) {
            host = data.getHost();
            intent = new Intent(this, ExtendedLayoutActivity.class);
            intent.putExtra("layout_type", 1);
            stringExtra = host;
            intent.putExtra("search_key", stringExtra);
            startActivity(intent);
        } else if ("scheme_torridor".equals(scheme)) {
            host = data.getHost();

            intent = new Intent(this, ExtendedLayoutActivity.class);
            intent.putExtra("layout_type", 2);
            intent.putExtra("title_res_id", R.string.str_torridor);
            stringExtra = host;

            intent.putExtra("search_key", stringExtra);
            startActivity(intent);
        }
        finish();
        return;
    }
}
