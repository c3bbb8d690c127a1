/*
 * Starts one of two main activities, chosen by AlmeNexFeatureFlags.useNonOneUi, then finishes so
 * this launcher activity does not stay in the back stack.
 */
package com.samsung.android.almenex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = AlmeNexFeatureFlags.useNonOneUi ? new Intent(this, NonOneUiMainActivity.class) : new Intent(this, OneUIMainActivity.class);

        startActivity(intent);

        finish();
    }
}
