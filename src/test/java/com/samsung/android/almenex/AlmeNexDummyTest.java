/*
 * Checks that the AlmeNexDummy activity is already finishing once Robolectric has run its create
 * step.
 */
package com.samsung.android.almenex;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlmeNexDummyTest {
    @Test
    public void finishesAtOnce() {
        assertTrue(Robolectric.buildActivity(AlmeNexDummy.class).create().get().isFinishing());
    }
}
