/*
 * Countdown timer with empty tick and finish callbacks, so a started countdown runs out with no
 * visible effect.
 */
package app.expansion;

import android.os.CountDownTimer;

public final class AutoHideTimer extends CountDownTimer {
    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    public AutoHideTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
