/*
 * Implements the divider close plugin interface with every method body empty, so each view,
 * animation, registration and visibility call returns at once without changing anything.
 */
package com.samsung.android.almenex.dividerpanel;

import android.content.res.Configuration;

import com.samsung.systemui.splugins.almenex.PluginIDividerCloseControll;

/**
 * Holds no fields, so calls such as register and unregister or show and hide need no particular
 * order.
 */
public class DividerCloseController implements PluginIDividerCloseControll {

    @Override
    public void makeView() {

    }

    @Override
    public void addView() {

    }

    @Override
    public void removeView() {

    }

    @Override
    public void startDimAnimation() {

    }

    @Override
    public void update(Configuration config) {

    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }

    @Override
    public void updateDockside(int type, int position) {

    }

    @Override
    public void show(int keyguardOff, int splitEvent) {

    }

    @Override
    public void hide() {

    }

    @Override
    public void appTransitionCancelledOrFinished() {

    }

}
