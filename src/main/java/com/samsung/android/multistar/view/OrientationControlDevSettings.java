/*
 * A settings list in which each app's check box maps to an integer policy. Checking a box stores 1
 * on tablets and 7 on other devices, and unchecking stores 0. Policies are loaded and saved
 * through PolicyRepository under policyScope. When the screen pauses, the code counts entries with
 * non-zero values and logs that count along with the device kind.
 */
package com.samsung.android.multistar.view;

import android.widget.CompoundButton;

import androidx.apppickerview.widget.AppPickerView;

import com.samsung.android.multistar.R;

import java.util.Map;

public class OrientationControlDevSettings extends AppListSettingsBase {

  public OrientationControlDevSettings() {
    super(null, R.string.str_orientation_control_preference_target_apps_title,
        6, 0);
  }

  // Logs how many apps have a non-zero policy, tagged with the device type
  private void reportAppCount() {
    int count = 0;
    for (Object o : getCurrentPolicies().values().toArray()) {
      if (o instanceof Integer && (Integer)o != 0) {
        count ++;
      }
    }
    // The checks run in the order flip, fold, tablet, and the first one that matches wins; a
    // device that matches none is reported as "phone".
    String deviceModel = deviceInfo.isFlip() ? "flip" : deviceInfo.isFold() ? "fold"
        : deviceInfo.isTablet() ? "tablet" : "phone";
    analyticsLogger.logAppCount(deviceModel, screenId, count);
  }

  @Override
  public void onBindItem(AppPickerView.h holder, int position, String app) {
    if (shouldSkipItem(app)) {
      return;
    }
    CompoundButton btnCheck = holder.V();
    Object val = getPolicyValue(app);
    // A non-Integer or missing value leaves the box disabled. Any non-zero integer, not only 1 or
    // 7, shows as checked.
    if (val instanceof Integer) {
      btnCheck.setEnabled(true);
      btnCheck.setChecked((int)val != 0);
    } else {
      btnCheck.setEnabled(false);
    }
  }

  @Override
  public void savePolicies(Map policyMap) {
    PolicyRepository.savePolicyMap(policyScope, policyMap);
  }

  @Override
  public Object getDefaultValue() {
    return 0;
  }

  @Override
  public Object getValueForState(boolean isChecked) {
    if (isChecked) {
      return deviceInfo.isTablet() ? 1 : 7;
    } else {
      return 0;
    }
  }

  @Override
  public Map loadPolicies(Map policyMap) {
    return PolicyRepository.loadPolicyMap(policyScope, policyMap);
  }

  @Override
  protected void onPause() {
    super.onPause();
    reportAppCount();
  }
}
