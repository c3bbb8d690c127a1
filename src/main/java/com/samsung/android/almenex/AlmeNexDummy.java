/*
 * An activity that finishes in onCreate without setting any content, so launching it shows
 * nothing.
 */
package com.samsung.android.almenex;

import android.app.Activity;
import android.os.Bundle;

public class AlmeNexDummy extends Activity {
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        finish();
    }

}
