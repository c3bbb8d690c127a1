/*
 * Runs the settings screen. onCreate sets up a paging guide with dot indicators, the feature
 * switches and a background handler thread, then hides switches that device features or the static
 * AlmeNexConfig flags rule out. Each onStart reloads switch states from AppPreferences, the
 * Settings tables and FloatingOptions, then attaches this activity as listener, and onStop
 * detaches it again. onCheckedChanged2 routes each toggle. Preference writes are queued on
 * uiHandler's thread, while divider, density and sound changes write settings or broadcast to the
 * system UI package directly. The content pane is moved in and out of a ScrollView as orientation,
 * multi-window mode or guide height change.
 */
package com.samsung.android.multistar;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.samsung.android.app.SemColorPickerDialog;
import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.desktopmode.SemDesktopModeState;
import com.samsung.android.multistar.floatingactivity.options.FloatingOptions;
import com.samsung.android.multistar.preference.AppPreferences;

public class OneUIMainActivity extends Activity implements View.OnClickListener, CustomSwitchView.CheckedChangeListener, WrapContentHeightViewPager.LayoutCallback {

    private final String logTag = "AlmeNexApp-Main";

    /**
     * Backs uiHandler. It is started in onCreate and quit in onDestroy, so preference writes
     * posted to it run off the main thread in the order they were posted.
     */
    private HandlerThread uiHandlerThread = new HandlerThread("");

    private Handler uiHandler;
    /**
     * Created during construction, so it is bound to the activity's main thread; layout work from
     * measure callbacks is deferred through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Stays null when the desktop-mode service lookup returns null or throws; each use below
     * checks for null first.
     */
    private SemDesktopModeManager mSemDesktopModeManager = null;

    private WrapContentHeightViewPager pager;
    private LinearLayout indicatorArea;
    private GuideAdapter pagerAdapter;

    /**
     * Package-visible because InterceptClickHandler reads and checks multiResume.
     */
    CustomSwitchView multiResume;
    CustomSwitchView stayFocus;
    private View stayFocusOverline;
    private CustomSwitchView forceResizable;
    private CustomSwitchView cornerGesture;
    private CustomSwitchView changeDividerClose;
    private CustomSwitchView changeDividerColor;
    private CustomSwitchView customDensity;
    private CustomSwitchView multiSound;
    private CustomSwitchView appSoundControl;
    private View appSoundControlOverline;

    /**
     * Used here only for getVersionCode in updateVisibility.
     */
    private TapTimer settingsHelper;
    private FloatingOptions floatingOptions;
    /**
     * Read once in onCreate; when false, stayFocus is neither restored nor listened to.
     */
    private boolean multiWindowAllowed;
    /**
     * Cached copy of the global force_resizable_activities value; it is flipped on each pending
     * change and flipped back when the restart dialog is declined or cancelled.
     */
    private boolean forceResizableEnabled;
    /**
     * Gates whether cornerGesture is shown, restored and listened to.
     */
    private boolean freeformSupported;
    /**
     * True while the stored divider color differs from the default; the picker's dismiss handler
     * reads it to decide whether to uncheck the switch.
     */
    private boolean dividerColorChanged = false;

    private SemColorPickerDialog colorPickerDialog;

    private ScrollView fullScrollView;
    SystemSettingsHelper policy;
    AppPreferences settingsStore = new AppPreferences();
    boolean sendUpdateFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oneui_activity_main);

        getActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.almenex_basic_gray, null));

        policy = new SystemSettingsHelper(this);
        floatingOptions = new FloatingOptions(this);
        settingsHelper = new TapTimer(this);

        try {
            // The service is fetched by its string name; any exception leaves the manager null,
            // and the screen then works without desktop-mode tracking.
            mSemDesktopModeManager = (SemDesktopModeManager) getSystemService("desktopmode");

            if (mSemDesktopModeManager != null) {
                mSemDesktopModeManager.registerListener(mSemDesktopModeManagerListener);
            }
        } catch (Exception e) { }

        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        uiHandlerThread.start();
        uiHandler = new Handler(uiHandlerThread.getLooper());

        freeformSupported = getPackageManager().hasSystemFeature(PackageManager.FEATURE_FREEFORM_WINDOW_MANAGEMENT);
        multiWindowAllowed = settingsStore.isMultiWindowAllowed();

        setupActionBar();

        pager = (WrapContentHeightViewPager) findViewById(R.id.pager);
        pagerAdapter = new GuideAdapter(this, freeformSupported);

        // The offscreen limit equals the page count, so every guide page stays attached;
        // onPageSelected walks the pager's children and the pager measures all of them, so both
        // see every page.
        pager.setOffscreenPageLimit(pagerAdapter.getPageCount());
        pager.setAdapter(pagerAdapter);
        pager.setLayoutCallback(this);

        indicatorArea = (LinearLayout) findViewById(R.id.indicator_area);
        multiResume = (CustomSwitchView) findViewById(R.id.multi_resume);
        cornerGesture = (CustomSwitchView) findViewById(R.id.corner_gesture);

        cornerGesture = (CustomSwitchView) findViewById(R.id.corner_gesture);
        stayFocus = (CustomSwitchView) findViewById(R.id.stay_focus);
        stayFocusOverline = findViewById(R.id.stay_focus_overline);

        forceResizable = (CustomSwitchView) findViewById(R.id.force_resizable);

        changeDividerClose = (CustomSwitchView) findViewById(R.id.change_divider_close);
        changeDividerColor = (CustomSwitchView) findViewById(R.id.change_divider_color);
        customDensity = (CustomSwitchView) findViewById(R.id.custom_density);

        multiSound = (CustomSwitchView) findViewById(R.id.multi_sound);
        appSoundControl = (CustomSwitchView) findViewById(R.id.app_sound_control);
        appSoundControlOverline = findViewById(R.id.app_sound_control_overline);

        // Clicks on multiResume reach InterceptClickHandler first.
        multiResume.setInterceptOnClickCallback(interceptClickCallback);
        if (!freeformSupported) {
            cornerGesture.setVisibility(View.GONE);
        }

        boolean multiResumeOn = settingsStore.isMultiResumeEnabled();
        // stayFocus starts hidden unless multi-window is allowed, multi-resume is on and the flag
        // allows it; onCheckedChanged2 changes its visibility later.
        if (!multiWindowAllowed || !multiResumeOn || !AlmeNexConfig.stayFocusSupported) {
            stayFocus.setVisibility(View.GONE);
            stayFocusOverline.setVisibility(View.GONE);
        }

        // 가이드 뷰 페이지 인디케이터
        LayoutInflater inflater = getLayoutInflater();
        // One dot per guide page, added in page order, so dot index i matches page i;
        // updateIndicator relies on this.
        for (int i = 0; i < pagerAdapter.getPageCount(); i++) {
            ImageView indicatorView = (ImageView) inflater.inflate(R.layout.indicator, null);
            indicatorArea.addView(indicatorView);
        }

        if (indicatorArea.getChildCount() > 0) {
            ((ImageView) indicatorArea.getChildAt(0)).setImageResource(R.drawable.indicator_img_on);
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // no implementation
            }

            @Override
            public void onPageSelected(int position) {

                updateIndicator(position);

                // Pager children are not kept in page order, so each page is matched by its
                // Integer tag. Only the selected page's animation runs and all others stop; pages
                // without a guide_pic image are skipped.
                for (int i = pager.getChildCount() - 1; i >= 0; --i) {
                    View page = pager.getChildAt(i);

                    ImageView img = (ImageView) page.findViewById(R.id.guide_pic);
                    if (img == null) {
                        continue;
                    }

                    Drawable drawable = img.getDrawable();

                    if (drawable instanceof AnimationDrawable) {
                        // Every page carrying an AnimationDrawable must have an Integer tag, or
                        // this unboxing cast fails.
                        int pageNum = (Integer) page.getTag();
                        if (pageNum == position) {
                            ((AnimationDrawable) drawable).start();
                        } else {
                            ((AnimationDrawable) drawable).stop();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // no implementation
            }
         });

        // Runs after all views are found; it also re-derives cornerGesture's visibility from both
        // the flag and freeform support.
        updateVisibility();
    }

    /**
     * Rewrites the static feature flags for the platform and device, then shows or hides each
     * switch from them. initColorPicker runs only on the non-legacy branch, so on the legacy
     * branch colorPickerDialog is never created.
     */
    private void updateVisibility() {

        // These AlmeNexConfig flags are static, so the changes made here last for the process,
        // not just this activity.
        if (AlmeNexConfig.legacyPlatform) {
            AlmeNexConfig.dividerColorSupported = false;
            AlmeNexConfig.dividerCloseSupported = false;
            AlmeNexConfig.cornerGestureSupported = false;

            findViewById(R.id.group_split_window).setVisibility(View.GONE);
        } else {
            AlmeNexConfig.legacyOnlyExtraFeature = false;
            AlmeNexConfig.legacyOnlyFeature = false;

            try {
                SplitSupportChecker splitSupportChecker = new SplitSupportChecker(this);
                // SplitSupportChecker can veto divider color, and a helper version code below 2003
                // turns off custom density; any exception leaves both flags as they were.
                if (AlmeNexConfig.dividerColorSupported && splitSupportChecker.isBlocked()) {
                    AlmeNexConfig.dividerColorSupported = false;
                }
                if (AlmeNexConfig.customDensitySupported && settingsHelper.getVersionCode() < 2003) {
                    AlmeNexConfig.customDensitySupported = false;
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }

            initColorPicker();
        }

        // showAllDividerOptions can show a divider switch even when its feature flag is off.
        changeDividerClose.setVisibility(toVisibility(AlmeNexConfig.dividerCloseSupported || AlmeNexConfig.showAllDividerOptions));
        changeDividerColor.setVisibility(toVisibility(AlmeNexConfig.dividerColorSupported || AlmeNexConfig.showAllDividerOptions));

        // The group is hidden whenever both divider features are off, even when
        // showAllDividerOptions keeps the switches themselves visible.
        if (!AlmeNexConfig.dividerCloseSupported && !AlmeNexConfig.dividerColorSupported) {
            findViewById(R.id.group_split_window).setVisibility(View.GONE);
        }

        customDensity.setVisibility(toVisibility(AlmeNexConfig.customDensitySupported));
        cornerGesture.setVisibility(toVisibility(AlmeNexConfig.cornerGestureSupported && freeformSupported));
        multiSound.setVisibility(toVisibility(AlmeNexConfig.multiSoundSupported));

        // Sets the initial enabled state of the density switch from the desktop-mode enabled
        // value: 2 enables it, 4 disables it, and any other value leaves it unchanged. The
        // listener at the end of the class applies the same mapping on later changes.
        if (AlmeNexConfig.customDensitySupported && mSemDesktopModeManager != null) {
            switch(mSemDesktopModeManager.getDesktopModeState().getEnabled()) {
            case 2:
                customDensity.setEnabled(true);
                break;
            case 4:
                customDensity.setEnabled(false);
                break;
            default:
                break;
            }
        }
    }

    private void initColorPicker() {
        // Starts from the default, which is kept when the Secure value has never been written.
        int currentColor = AlmeNexConfig.defaultDividerColor;

        try {
            currentColor = Settings.Secure.getInt(getContentResolver(), "pref_divier_color");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Example: a stored value equal to defaultDividerColor gives false, so dismissing the
        // picker without choosing a color unchecks the switch.
        dividerColorChanged = (currentColor != AlmeNexConfig.defaultDividerColor);

        colorPickerDialog = new SemColorPickerDialog(this, new SemColorPickerDialog.OnColorSetListener() {
            @Override
            public void onColorSet(int newColor) {
                // The dialog records the chosen color, then setDividerColor stores and broadcasts
                // it and updates dividerColorChanged.
                colorPickerDialog.setNewColor(newColor);
                setDividerColor(newColor);
            }
        }, currentColor);

        colorPickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Checking the switch only opens this dialog; if it closes while the color is
                // still the default, the switch is turned back off.
                if (!dividerColorChanged && changeDividerColor.isChecked()) {
                    changeDividerColor.setChecked(false);
                }
            }
        });
    }

    private int toVisibility(boolean visible) {
        return (visible) ? View.VISIBLE : View.GONE;
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and more-info opens AboutActivity with request code 0, both
        // returning true; other items go to the superclass.
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        case R.id.action_more_info:
            startActivityForResult(new Intent(this, AboutActivity.class), 0);
            break;
        default:
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Switch states are restored before listeners are attached, so the restoring setChecked
        // calls cannot reach onCheckedChanged2.
        refreshSwitchStates();
        setSwitchListeners(this);
        setBodyClickListener(this);

        // The scroll wrapping is re-evaluated on each start, as well as on configuration,
        // multi-window and content-height changes.
        updateFullScrollLayout();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Null listeners pair with onStart: while the activity is stopped, switch changes are not
        // routed to onCheckedChanged2.
        setSwitchListeners(null);
        setBodyClickListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSemDesktopModeManager != null) {
            mSemDesktopModeManager.unregisterListener(mSemDesktopModeManagerListener);
        }
        // quitSafely lets messages that are already due, such as queued preference writes, run
        // before the looper exits.
        uiHandlerThread.quitSafely();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateFullScrollLayout();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        updateFullScrollLayout();
    }

    @Override
    public void onContentHeightChanged() {
        Log.d(logTag, "postUpdateFullScrollLayout");
        // This runs inside the pager's onMeasure, so the rewrap is posted to the main handler to
        // let the measure pass finish before views are moved between parents.
        mHandler.post(this::updateFullScrollLayout);
    }

    /**
     * Wraps contentsPane in a new ScrollView inside mainPane when the screen is landscape, in
     * multi-window mode, or the guide is taller than 60% of mainPane's measured height, and
     * unwraps it otherwise. A non-null fullScrollView marks the wrapped state, so repeated calls
     * that reach the same decision change nothing. Example: a mainPane of 1000 px and a guide of
     * 650 px give 650 > 600, so the content scrolls.
     */
    final void updateFullScrollLayout() {
        LinearLayout mainPane = (LinearLayout) findViewById(R.id.main_layout);
        LinearLayout contentsPane = (LinearLayout) findViewById(R.id.contents_layout);

        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean contentHeightExceeded = pager.getContentHeight() > mainPane.getMeasuredHeight() * 0.6f;

        boolean fullScroll = landscape || contentHeightExceeded || isInMultiWindowMode();

        Log.d(logTag, "updateFullScrollLayout - fullScroll : " + fullScroll);

        if (fullScroll && fullScrollView == null) {
            // contentsPane must leave mainPane before joining the ScrollView, because a view can
            // have only one parent.
            mainPane.removeView(contentsPane);
            fullScrollView = new ScrollView(this);
            fullScrollView.addView(contentsPane);
            mainPane.addView(fullScrollView);
        } else if (!fullScroll && fullScrollView != null) {
            mainPane.removeView(fullScrollView);
            // The reverse order applies here: detach from the ScrollView before re-adding the pane
            // to mainPane.
            fullScrollView.removeView(contentsPane);
            mainPane.addView(contentsPane);
            fullScrollView = null;
        }
    }

    /**
     * Sets the change listener on each switch, or clears it when passed null. stayFocus and
     * cornerGesture are skipped when multi-window or freeform support is off, matching
     * refreshSwitchStates.
     */
    private void setSwitchListeners(CustomSwitchView.CheckedChangeListener listener) {
        multiResume.setOnCheckedChangeListener(listener);

        if (multiWindowAllowed) {
            stayFocus.setOnCheckedChangeListener(listener);
        }
        if (freeformSupported) {
            cornerGesture.setOnCheckedChangeListener(listener);
        }

        forceResizable.setOnCheckedChangeListener(listener);

        changeDividerClose.setOnCheckedChangeListener(listener);
        changeDividerColor.setOnCheckedChangeListener(listener);
        customDensity.setOnCheckedChangeListener(listener);

        multiSound.setOnCheckedChangeListener(listener);
        appSoundControl.setOnCheckedChangeListener(listener);
    }

    private void setBodyClickListener(View.OnClickListener listener) {
        // Only the divider color switch gets a body click handler; it is routed to onClick.
        changeDividerColor.setBodyOnClickListener(listener);
    }

    /**
     * Restores switch states from their stores: AppPreferences for the multi-window features, the
     * Global force_resizable_activities value (checked at 1 or more, 0 when absent), the Secure
     * divider color and density values, and FloatingOptions for sound. A missing Secure value
     * leaves that switch as it was.
     */
    private void refreshSwitchStates() {
        boolean multiResumeOn = settingsStore.isMultiResumeEnabled();
        boolean stayFocusOn = settingsStore.isStayFocusEnabled();
        boolean changeDividerCloseOn = settingsStore.isDividerCloseEnabled();
        boolean cornerGestureOn = settingsStore.isCornerGestureEnabled();
        multiResume.setChecked(multiResumeOn);
        changeDividerClose.setChecked(changeDividerCloseOn);
        if (multiWindowAllowed) {
            stayFocus.setChecked(stayFocusOn);
        }

        if (freeformSupported) {
            cornerGesture.setChecked(cornerGestureOn);
        }

        forceResizableEnabled = Settings.Global.getInt(getContentResolver(), "force_resizable_activities", 0) >= 1;
        forceResizable.setChecked(forceResizableEnabled);

        try {
            // Checked when the stored color differs from the default; an absent value throws and
            // skips the setChecked.
            boolean changeDividerColorOn = Settings.Secure.getInt(getContentResolver(), "pref_divier_color") != AlmeNexConfig.defaultDividerColor;
            changeDividerColor.setChecked(changeDividerColorOn);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // Only a stored 1 counts as on; any other value unchecks the switch.
            boolean customDensityOn = Settings.Secure.getInt(getContentResolver(), "pref_density") == 1;
            customDensity.setChecked(customDensityOn);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // The app sound control and its overline are shown here only when multi-sound is on.
        if (AlmeNexConfig.multiSoundSupported) {
            multiSound.setChecked(floatingOptions.isMultiSoundEnabled());
            if (floatingOptions.isMultiSoundEnabled()) {
                appSoundControl.setVisibility(View.VISIBLE);
                appSoundControlOverline.setVisibility(View.VISIBLE);
                appSoundControl.setChecked(floatingOptions.isAppSoundControlEnabled());
            }
        }

        // Applies the stored values to SystemSettingsHelper on each start; corner gesture is not
        // applied here and only reaches the policy when its switch toggles.
        policy.setMultiResume(multiResumeOn);
        policy.setDividerClose(changeDividerCloseOn);
        policy.setStayFocus(stayFocusOn);
        policy.setForceResizable(forceResizableEnabled);
    }

    private void scrollToPage(int layoutId) {
        if (pager == null) {
            return;
        }
        // findPosition returns -1 when no page uses layoutId, and then the guide stays where it
        // is.
        int position = pagerAdapter.findPosition(layoutId);
        if (position != -1) {
            pager.setCurrentItem(position);
        }
    }

    /**
     * Turns every dot off, then lights the dot at position, relying on dot index matching page
     * index as built in onCreate.
     */
    private void updateIndicator(int position) {

        for (int i = 0; i < indicatorArea.getChildCount(); i++) {
            ((ImageView) indicatorArea.getChildAt(i)).setImageResource(R.drawable.indicator_img_off);
        }

        ((ImageView) indicatorArea.getChildAt(position)).setImageResource(R.drawable.indicator_img_on);
    }

    @Override
    public void onCheckedChanged2(CustomSwitchView switchView, boolean isChecked) {

        // Toggles are routed by comparing the switch reference with each field; the first match
        // wins, and a switch matching none is ignored.
        if (switchView == multiResume) {

            scrollToPage(R.layout.page_multi_resume);

            // The isChecked value is captured by the lambda, so each queued write applies the
            // state at the moment of the toggle.
            uiHandler.post(() -> {
                settingsStore.setMultiResumeEnabled(isChecked);
                policy.setMultiResume(isChecked);
            });

            // Multi-resume drives stay focus. Turning it on shows stayFocus (when supported) and
            // checks it; turning it off hides and unchecks it. The setChecked calls are posted so
            // they run after this callback returns.
            if (multiWindowAllowed) {
                stayFocus.setVisibility(AlmeNexConfig.stayFocusSupported && isChecked ? View.VISIBLE : View.GONE);
                stayFocusOverline.setVisibility(AlmeNexConfig.stayFocusSupported && isChecked ? View.VISIBLE : View.GONE);

                if (isChecked && !stayFocus.isChecked()) {
                    switchView.post(() -> stayFocus.setChecked(true));
                } else if (!isChecked && stayFocus.isChecked()) {
                    switchView.post(() -> stayFocus.setChecked(false));
                }
            }

        } else if (switchView == stayFocus) {

            scrollToPage(R.layout.page_multi_resume);

            uiHandler.post(() -> {
                settingsStore.setStayFocusEnabled(isChecked);
                policy.setStayFocus(isChecked);
            });

        } else if (switchView == forceResizable) {

            // The cancel handlers flip the cache back before restoring the switch, so if that
            // setChecked comes back here the values match and no second dialog opens.
            if (forceResizableEnabled != isChecked) {
                forceResizableEnabled = isChecked;

                final AlertDialog.Builder popupDialog = new AlertDialog.Builder(this);
                popupDialog.setTitle(R.string.str_popup_force_resizable_title);
                popupDialog.setMessage(R.string.str_popup_force_resizable_description);

                popupDialog.setPositiveButton(R.string.str_restart, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the cached value as 1 or 0, then reboots the device through
                        // PowerManager; this is the only path that writes the setting.
                        Settings.Global.putInt(getContentResolver(), "force_resizable_activities",
                                forceResizableEnabled ? 1 : 0);
                        ((PowerManager) getSystemService(POWER_SERVICE)).reboot("NULL");
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel flips the cache back and re-checks the switch to its old value
                        // without touching the policy.
                        forceResizableEnabled = !forceResizableEnabled;
                        forceResizable.setChecked(forceResizableEnabled);
                    }
                });

                popupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back-press flips back in the same way, and also pushes the restored
                        // value to the policy.
                        forceResizableEnabled = !forceResizableEnabled;
                        forceResizable.setChecked(forceResizableEnabled);
                        policy.setForceResizable(forceResizableEnabled);
                    }
                });

                // The dialog is shown 100 ms later through the switch's handler rather than at
                // once.
                switchView.getHandler().postDelayed(new Runnable() {
                    public void run() {
                        popupDialog.create().show();
                    }
                }, 100);

            }

        } else if (switchView == changeDividerClose) {

            // The preference write is queued on the background thread, while the broadcast to the
            // system UI package is sent at once with key_is_custom set to the new state.
            uiHandler.post(() -> settingsStore.setDividerCloseEnabled(isChecked));

            Intent intent = new Intent(AlmeNexConfig.actionDividerClose);
            intent.setPackage("com.android.systemui");
            intent.putExtra("key_is_custom", isChecked);
            sendBroadcast(intent);

        } else if (switchView == changeDividerColor) {

            // Checking only opens the picker: the color is stored in onColorSet, and the dismiss
            // listener unchecks the switch if the color stays at the default. Unchecking resets
            // the color to the default.
            if (isChecked) {
                colorPickerDialog.show();
            } else {
                setDividerColor(AlmeNexConfig.defaultDividerColor);
            }

        } else if (switchView == cornerGesture) {

            scrollToPage(R.layout.page_corner_gesture);

            uiHandler.post(() -> {
                settingsStore.setCornerGestureEnabled(isChecked);
                policy.setCornerGesture(isChecked);
            });

        } else if (switchView == customDensity) {

            setCustomDensityEnabled(isChecked);

        } else if (switchView == multiSound) {

            // Toggling multi-sound sets app sound control to the same value, both in
            // FloatingOptions and on its switch, and shows or hides that switch.
            floatingOptions.setMultiSoundEnabled(isChecked);
            appSoundControl.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            appSoundControlOverline.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            appSoundControl.setChecked(isChecked);

            floatingOptions.setAppSoundControlEnabled(isChecked);

        } else if (switchView == appSoundControl) {

            floatingOptions.setAppSoundControlEnabled(isChecked);
        }
    }

    /**
     * Stores the color in the Secure value that initColorPicker and refreshSwitchStates read,
     * updates dividerColorChanged, and broadcasts the color to the system UI package. Example:
     * resetting to defaultDividerColor makes dividerColorChanged false.
     */
    private void setDividerColor(int color) {
        Log.d(logTag, "setDividerColor : " + Integer.toHexString(color));

        Settings.Secure.putInt(getContentResolver(), "pref_divier_color", color);
        dividerColorChanged = color != AlmeNexConfig.defaultDividerColor;

        Intent intent = new Intent(AlmeNexConfig.actionDividerColor);
        intent.setPackage("com.android.systemui");
        intent.putExtra(AlmeNexConfig.extraDividerColor, color);
        sendBroadcast(intent);
    }

    /**
     * Stores 1 or 0 in the Secure pref_density value that refreshSwitchStates reads back, then
     * broadcasts the flag to the system UI package.
     */
    private void setCustomDensityEnabled(boolean enabled) {
        Log.d(logTag, "setCustomDensityEnabled : " + enabled);

        Settings.Secure.putInt(getContentResolver(), "pref_density", enabled ? 1 : 0);

        Intent intent = new Intent(AlmeNexConfig.actionCustomDensity);
        intent.setPackage("com.android.systemui");
        intent.putExtra(AlmeNexConfig.extraCustomDensity, enabled);
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        // A click on the divider color row body reopens the picker when the switch is already
        // checked; otherwise it checks the switch instead.
        if (v == changeDividerColor.getSwitchViewBody()) {
            if (changeDividerColor.isChecked()) {
                colorPickerDialog.show();
            } else {
                changeDividerColor.setChecked(true);
            }
        }
    }

    /**
     * Built in a field initializer, so the handler gets this activity before onCreate; it reads
     * multiResume only when a click arrives.
     */
    CustomSwitchView.InterceptClickCallback interceptClickCallback = new InterceptClickHandler(this);

    /**
     * Keeps the density switch's enabled state in step with desktop mode. Only a state value of 50
     * is acted on; then enabled 2 enables the switch and 4 disables it. Registered in onCreate and
     * unregistered in onDestroy.
     */
    SemDesktopModeManager.DesktopModeListener mSemDesktopModeManagerListener = new SemDesktopModeManager.DesktopModeListener() {
        @Override
        public void onDesktopModeStateChanged(SemDesktopModeState desktopModeState) {
            if (desktopModeState.getState() == 50) {
                if (desktopModeState.getEnabled() == 2) {
                    customDensity.setEnabled(true);
                } else if (desktopModeState.getEnabled() == 4) {
                    customDensity.setEnabled(false);
                }
            }
        }
    };
}
