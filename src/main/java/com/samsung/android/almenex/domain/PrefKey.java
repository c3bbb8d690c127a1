/*
 * Resolves each preference key string from the app's resources in one pass at construction, then
 * hands the keys out through plain getters so callers never repeat the resource lookups. Keys fall
 * into groups such as master, split window, popup window, experimental, dex and notch. Values are
 * read only once, so a later configuration change does not update an existing instance; build a
 * new one to pick it up.
 */
package com.samsung.android.almenex.domain;

import android.content.Context;
import android.content.res.Resources;

import com.samsung.android.almenex.R;

public class PrefKey {
    private final String mGroupMaster;
    private final String mMaster;

    private final String mGroupILove;
    private final String mTabletStar;
    private final String mTorriDor;
    private final String mToLaps;

    private final String mGroupSplitView;
    private final String mToggleLongPress;
    private final String mToggleLongPressSplit;
    private final String mToggleLongPressFreeform;

    private final String mGroupFreeform;

    private final String mGroupExperimental;
    private final String mLongLiveApp;
    private final String mForceResizable;
    private final String mCustomDensity;
    private final String mCustomDensitySplit;
    private final String mCustomDensityFreeform;
    private final String mStayFocus;
    private final String mForceImmersiveMode;
    private final String mSplitGuideView;
    private final String mEnsureLaunchSplit;


    private final String mGoToCorenerGestureSettings;
    private final String mCorenerGesture;
    private final String mBlockedMinimizeFreeform;

    private final String mGroupDex;
    private final String mHighResolutionsForExternalDisplay;
    /**
     * Unlike the other keys, these two are typed CharSequence and are not final, though only the
     * constructor assigns them; a caller that needs a String must call toString().
     */
    private CharSequence mAutoHideStatusBar;
    private CharSequence mAutoHideNavigationBar;

    private final String mGroupNotch;

    /**
     * Needs a Context whose resources define every referenced string id; Resources.getString
     * throws Resources.NotFoundException for a missing id, which aborts construction.
     */
    public PrefKey(Context context) {
        Resources resources = context.getResources();

        // Each assignment maps one field to one string resource; because the fields are final,
        // apart from the two auto-hide keys, each must be assigned here or the class will not
        // compile.
        mGroupMaster = resources.getString(R.string.pref_key_group_master);
        mMaster = resources.getString(R.string.pref_key_master);

        mGroupILove = resources.getString(R.string.pref_key_i_love);
        mTabletStar = resources.getString(R.string.pref_key_tabletstar);
        mTorriDor = resources.getString(R.string.pref_key_torridor);
        mToLaps = resources.getString(R.string.pref_key_almenex_to_laps);

        mGroupSplitView = resources.getString(R.string.pref_key_group_split_window);
        mToggleLongPress = resources.getString(R.string.pref_key_toggle_long_press);
        mToggleLongPressSplit = resources.getString(R.string.pref_key_toggle_long_press_split);
        mToggleLongPressFreeform = resources.getString(R.string.pref_key_toggle_long_press_freeform);

        mGroupFreeform = resources.getString(R.string.pref_key_group_popup_window);

        mGroupExperimental = resources.getString(R.string.pref_key_group_experimental_function);
        mLongLiveApp = resources.getString(R.string.pref_key_long_live_app);
        mForceResizable = resources.getString(R.string.pref_key_force_resizable);
        // One general density key plus one each for split and freeform windows, the same split and
        // freeform pattern used by the long-press toggle keys above.
        mCustomDensity = resources.getString(R.string.pref_key_custom_density);
        mCustomDensitySplit = resources.getString(R.string.pref_key_custom_density_split);
        mCustomDensityFreeform = resources.getString(R.string.pref_key_custom_density_freeform);
        mStayFocus = resources.getString(R.string.pref_key_stay_focus);
        mForceImmersiveMode = resources.getString(R.string.pref_key_force_immersive_mode_lap);
        mSplitGuideView = resources.getString(R.string.pref_key_split_guide_view);
        mEnsureLaunchSplit = resources.getString(R.string.pref_key_ensure_launch_split);


        mGoToCorenerGestureSettings = resources.getString(R.string.pref_key_gp_to_corner_gesture_setting);
        mCorenerGesture = resources.getString(R.string.pref_key_corner_gesture);
        mBlockedMinimizeFreeform = resources.getString(R.string.pref_key_blocked_minimize_freeform);

        mGroupDex = resources.getString(R.string.pref_key_group_dex);
        mHighResolutionsForExternalDisplay = resources.getString(R.string.pref_key_dexstar_high_resolutions_for_external_display);
        mAutoHideStatusBar = resources.getString(R.string.pref_key_dexstar_auto_hide_status_bar);
        mAutoHideNavigationBar = resources.getString(R.string.pref_key_dexstar_auto_hide_navigation_bar);

        mGroupNotch = resources.getString(R.string.pref_key_group_notch);
    }

    /**
     * Getters return the cached value without touching Resources, so repeated calls are cheap.
     */
    public CharSequence getAutoHideNavigationBar() {
        return mAutoHideNavigationBar;
    }

    public CharSequence getAutoHideStatusBar() {
        return mAutoHideStatusBar;
    }

    public String getBlockedMinimizeFreeform() {
        return mBlockedMinimizeFreeform;
    }

    /**
     * getCorenerGesture and getCornerGesture return the same field, so either name yields the
     * identical key.
     */
    public String getCorenerGesture() {
        return mCorenerGesture;
    }

    public String getCornerGesture() {
        return mCorenerGesture;
    }

    public String getCustomDensity() {
        return mCustomDensity;
    }

    public String getCustomDensityFreeform() {
        return mCustomDensityFreeform;
    }

    public String getCustomDensitySplit() {
        return mCustomDensitySplit;
    }

    public String getEnsureLaunchSplit() {
        return mEnsureLaunchSplit;
    }

    public String getTorriDor() {
        return mTorriDor;
    }

    public String getForceResizable() {
        return mForceResizable;
    }

    /**
     * Reads mGoToCorenerGestureSettings, whose value comes from the
     * pref_key_gp_to_corner_gesture_setting resource.
     */
    public String getGoToCornerGestureSettings() {
        return mGoToCorenerGestureSettings;
    }

    public String getGroupDex() {
        return mGroupDex;
    }

    public String getGroupExperimental() {
        return mGroupExperimental;
    }

    /**
     * Returns the key loaded from pref_key_group_popup_window.
     */
    public String getGroupFreeform() {
        return mGroupFreeform;
    }

    public String getGroupILove() {
        return mGroupILove;
    }

    public String getGroupMaster() {
        return mGroupMaster;
    }

    public String getGroupNotch() {
        return mGroupNotch;
    }

    /**
     * Returns the key loaded from pref_key_group_split_window.
     */
    public String getGroupSplitView() {
        return mGroupSplitView;
    }

    public String getHighResolutionsForExternalDisplay() {
        return mHighResolutionsForExternalDisplay;
    }

    public String getLongLiveApp() {
        return mLongLiveApp;
    }

    public String getMaster() {
        return mMaster;
    }

    public String getSplitGuideView() {
        return mSplitGuideView;
    }

    public String getStayFocus() {
        return mStayFocus;
    }

    public String getTabletStar() {
        return mTabletStar;
    }

    /**
     * Returns the key loaded from pref_key_almenex_to_laps.
     */
    public String getToLaps() {
        return mToLaps;
    }

    public String getToggleLongPress() {
        return mToggleLongPress;
    }

    public String getToggleLongPressFreeform() {
        return mToggleLongPressFreeform;
    }

    public String getToggleLongPressSplit() {
        return mToggleLongPressSplit;
    }
}
