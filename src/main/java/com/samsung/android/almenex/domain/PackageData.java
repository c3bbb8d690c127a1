/*
 * Mutable record for one package's name, label, icon, state flag and resize mode. It starts empty
 * and is filled through setters, so each getter returns null, false or 0 until its setter has run.
 * Setters store values as given, with no checks.
 */
package com.samsung.android.almenex.domain;

import android.graphics.drawable.Drawable;

public class PackageData {
    private String mPackageName;
    private String mPackageLabel;
    private Drawable mPackageIcon;
    private boolean mPackageState;
    /**
     * Kept as the raw integer; no mapping or range check happens here.
     */
    private int mResizeMode;

    public PackageData() {}

    public Drawable getPackageIcon() {
        return mPackageIcon;
    }

    public String getPackageLabel() {
        return mPackageLabel;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public boolean getPackageState() {
        return mPackageState;
    }

    public int getResizeMode() {
        return mResizeMode;
    }

    public void setPackageIcon(Drawable packageIcon) {
        mPackageIcon = packageIcon;
    }

    public void setPackageLabel(String packageLabel) {
        mPackageLabel = packageLabel;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setPackageState(boolean packageState) {
        mPackageState = packageState;
    }

    public void setResizeMode(int resizeMode) {
        mResizeMode = resizeMode;
    }
}
