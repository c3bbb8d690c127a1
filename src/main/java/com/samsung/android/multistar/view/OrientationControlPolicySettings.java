/*
 * A settings list that shows each app's orientation policy and marks apps on a block list. A
 * stored integer mode is turned into an index by OrientationModeMapper.toPolicyIndex, and that
 * index picks a label from policyLabelIds. Index 0 means the app decides its own orientation.
 * Loading merges a map returned by the policy broker. Saving first refreshes the block list using
 * a mode read once from OrientationHelper and then commits the map. applyPolicies passes each
 * String-to-Integer entry to PolicyEditor.
 */
package com.samsung.android.multistar.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.apppickerview.widget.AppPickerView;

import com.samsung.android.multistar.OrientationModeMapper;
import com.samsung.android.multistar.PolicyEditor;
import com.samsung.android.multistar.R;
import com.samsung.android.multistar.policy.PolicyConstants;
import com.samsung.android.multistar.util.BlockListUtils;
import com.samsung.android.multistar.util.OrientationHelper;

import java.util.Map;

public class OrientationControlPolicySettings extends AppPolicySettingsBase {

  /**
   * -1 means the mode has not been read yet; the first save reads it and later saves reuse it.
   */
  private int cachedMode = -1;

  /**
   * The array order must match the indices returned by toPolicyIndex, because updateItemView uses
   * that index directly as the position in this array.
   */
  private static final int[] policyLabelIds = {
      R.string.str_defined_by_the_app,
      R.string.str_orientation_control_policy_full_screen,
      R.string.str_orientation_control_policy_landscape_fit,
      R.string.str_orientation_control_policy_portrait_fit
  };

  public OrientationControlPolicySettings() {
    super("almenex_settings_orientationcontrol_renewal",
        R.string.str_orientation_control_preference_target_apps_title,
        PolicyDetailFragment.class);
  }

  private void showBlockedToast(View view) {
    Toast.makeText(this, getString(R.string.str_orientation_control_policy_block_list), 0).show();
  }

  @Override
  public void onBindItem(AppPickerView.h holder, int position, String app) {
    super.onBindItem(holder, position, app);
    View root = holder.R();
    if (root != null && BlockListUtils.blockedPackages.contains(app)) {
      // setOnClickListener replaces whatever listener the row had, so tapping a blocked app only
      // shows the block-list message.
      root.setOnClickListener(v -> showBlockedToast(v));
    }
  }

  @Override
  public void updateItemView(AppPickerView.h holder, String processName) {
    if (AppListSettingsBase.shouldSkipItem(processName)) {
      return;
    }
    View policyInfoContainer = holder.U();
    if (policyInfoContainer != null) {
      policyInfoContainer.setVisibility(View.VISIBLE);
      TextView policyInfoView = holder.T();
      if (policyInfoView != null) {
        if (BlockListUtils.blockedPackages.contains(processName)) {
          policyInfoView.setText(getString(R.string.str_orientation_control_policy_block_list));
        } else {
          // A non-zero index shows the "used" text, a newline, then that index's label; index 2,
          // for example, adds the landscape-fit label.
          int policy = getOrientationFor(processName);
          if (policy != 0) {
            policyInfoView.setText(getString(
                R.string.str_orientation_control_policy_used) + "\n" + getString(
                policyLabelIds[policy]));
          } else {
            policyInfoView.setText(getString(R.string.str_defined_by_the_app));
          }
        }
      }
    }
  }

  @Override
  public void applyPolicies(PolicyEditor editor, boolean update, boolean overwriteDefault,
      Map map) {
    map.forEach((pkg, mode) -> {
      // Entries whose key is not a String or whose value is not an Integer are skipped without any
      // error.
      if (pkg instanceof String && mode instanceof Integer) {
        editor.setOrientationPolicy((String) pkg, (Integer) mode);
      }
    });
  }

  @Override
  public void savePolicies(Map policyMap) {
    // The block list is refreshed before the commit, so it reflects the current mode at the moment
    // the policies are written.
    if (cachedMode == -1) {
      cachedMode = new OrientationHelper(this).getMode(11);
    }
    BlockListUtils.updateBlockList(this, cachedMode);
    commitPolicies(policyMap);
  }

  @Override
  public int getOrientationFor(String app) {
    Object policy = getPolicyValue(app);
    // A missing or non-Integer value yields index 0, which updateItemView shows as the
    // defined-by-the-app text.
    if (policy instanceof Integer) {
      return OrientationModeMapper.toPolicyIndex((int)policy);
    }
    return 0;
  }

  @Override
  public Object getDefaultValue() {
    return 0;
  }

  @Override
  public Map loadPolicies(Map editPackages) {
    Map policyBrokerMap = PolicyRepository.queryPolicyMap(
        PolicyConstants.BrokerMethod.getOrientationControlPolicyMap.name());
    if (policyBrokerMap != null) {
      // putAll lets broker values overwrite entries with the same key; a null result leaves the
      // map as it was. The same map instance is returned.
      editPackages.putAll(policyBrokerMap);
    }
    return editPackages;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
