/*
 * Settings screen built on BaseSettingsActivity that lists apps and lets each one be given a fixed
 * aspect ratio, stored as a Float per package. -1 means the default entry, 0 means full screen,
 * 16/9 and 18.5/9 are presets, and any other value is shown as a computed ratio. getItemBinder
 * labels each row and opens a popup menu whose choice is written through putValue and shown at
 * once. onCreate fills ratioByPackage from SettingsRepository for the default entry's bracketed
 * text, and it builds the labels that every row label depends on. Loading and saving of the edited
 * map are handed to SettingsRepository.
 */
package com.samsung.android.torridor.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.apppickerview.widget.AppPickerView;

import com.samsung.android.multistar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Activity that allows the user to view all Fixed Aspect Ratio settings and edit
 * them on a per-app basis.
 */
public class FixedAspectRatioSettings extends BaseSettingsActivity {

    private List<String> packageList;
    /**
     * Ratios read by getRatioLabel only for the default entry; a package missing from this map is
     * labelled definedByAppLabel instead.
     */
    private final Map<String, Float> ratioByPackage = new ConcurrentHashMap<>();

    /**
     * A dropdown menu that should have at most one instance active at a time.
     * Ensure that multiple dropdown menus don't appear at the same time by
     * dismissing any showing one when we need to open one.
     */
    private PopupMenu dropdownMenu;

    private String defaultLabel;
    private String unknownLabel;
    private String fullScreenLabel;
    private String sixteenToNineLabel;
    private String eighteenHalfToNineLabel;
    private String definedByAppLabel;

    // Indexed by the IDX_ category constants below.
    private String[] categoryLabels;
    private static final int IDX_DEFAULT = 0;
    private static final int IDX_COMPUTED = 1;
    private static final int IDX_FULL_SCREEN = 2;
    private static final int IDX_16_TO_9 = 3;
    private static final int IDX_18_5_TO_9 = 4;

    /**
     * Compared exactly, not within a tolerance, in ratioToCategory.
     */
    private static final float FULL_SCREEN_ASPECT_RATIO = 0f;
    private static final float SIXTEEN_TO_NINE_ASPECT_RATIO = 16f / 9;
    private static final float EIGHTEEN_POINT_FIVE_TO_NINE_ASPECT_RATIO = 18.5f / 9;

    private void initLabels() {
        Resources resources = appContext.getResources();
        definedByAppLabel = resources.getString(R.string.str_fixed_aspect_ratio_category_defined_by_app);
        defaultLabel = resources.getString(R.string.str_fixed_aspect_ratio_category_default);
        unknownLabel = resources.getString(R.string.str_fixed_aspect_ratio_category_unknown);
        fullScreenLabel = resources.getString(R.string.str_fixed_aspect_ratio_category_full_screen);
        sixteenToNineLabel = resources.getString(R.string.str_fixed_aspect_ratio_category_16_to_9);
        eighteenHalfToNineLabel =
                resources.getString(R.string.str_fixed_aspect_ratio_category_18_5_to_9);

        categoryLabels = new String[] { defaultLabel, unknownLabel, fullScreenLabel,
                sixteenToNineLabel, eighteenHalfToNineLabel};
    }

    /**
     * -1 and 0 must match exactly, and the presets match within 0.001. For example, 1.7778 is
     * within 0.001 of 16/9 and maps to IDX_16_TO_9, while 2.0 and any negative value other than -1
     * map to IDX_COMPUTED.
     */
    private static int ratioToCategory(float aspectRatio) {
        if (aspectRatio == -1f) {
            return IDX_DEFAULT;
        }

        if (aspectRatio == FULL_SCREEN_ASPECT_RATIO) {
            return IDX_FULL_SCREEN;
        }

        // Tolerance for float rounding errors.
        final float epsilon = 0.001f;

        if (Math.abs(aspectRatio - SIXTEEN_TO_NINE_ASPECT_RATIO) < epsilon) {
            return IDX_16_TO_9;
        }

        if (Math.abs(aspectRatio - EIGHTEEN_POINT_FIVE_TO_NINE_ASPECT_RATIO) < epsilon) {
            return IDX_18_5_TO_9;
        }

        return IDX_COMPUTED;
    }

    @Override
    public AppPickerView.OnBindListener getItemBinder() {
        return (holder, position, packageName) -> {
            // The cast relies on every stored value being a Float, as getDefaultValue and putValue
            // provide.
            float aspectRatio = (Float) getValue(packageName);
            updateRatioView(holder, packageName, aspectRatio);

            View ratioView = holder.getItem();
            if (ratioView == null) {
                return;
            }

            // Any menu still open from an earlier row is dismissed first, so only one dropdown is
            // showing at a time.
            ratioView.setOnClickListener((v) -> {
                if (dropdownMenu != null) {
                    dropdownMenu.dismiss();
                    dropdownMenu = null;
                }

                PopupMenu menu = new PopupMenu(FixedAspectRatioSettings.this, holder.getAppLabel());
                menu.inflate(R.menu.menu_fixed_aspect_ratio_dropdown);
                menu.setOnMenuItemClickListener((item) -> {
                    // Starts at the default value, so choosing the default item, or any id not
                    // listed below, stores -1.
                    float ratio = -1f;
                    switch (item.getItemId()) {
                        case R.id.fixed_aspect_ratio_full_screen:
                            ratio = FULL_SCREEN_ASPECT_RATIO;
                            break;
                        case R.id.fixed_aspect_ratio_16_to_9:
                            ratio = SIXTEEN_TO_NINE_ASPECT_RATIO;
                            break;
                        case R.id.fixed_aspect_ratio_18_5_to_9:
                            ratio = EIGHTEEN_POINT_FIVE_TO_NINE_ASPECT_RATIO;
                            break;
                    }

                    putValue(packageName, Float.valueOf(ratio));
                    updateRatioView(holder, packageName, ratio);

                    return false;
                });

                // Computed ratios map to -1, so no item is checked for them.
                int ratioIdRes = ratioToResId((Float) getValue(packageName));
                if (ratioIdRes > 0) {
                    menu.getMenu().findItem(ratioIdRes).setChecked(true);
                }

                // Retitles the default item with its full label, for example the default label
                // followed by the 16:9 label in brackets.
                if (holder.getSummary() != null) {
                    menu.getMenu()
                            .findItem(R.id.fixed_aspect_ratio_default)
                            .setTitle(getRatioLabel(packageName, -1f));
                }

                menu.show();
                dropdownMenu = menu;
            });
        };
    }

    /**
     * Maps a stored ratio to its menu item id, or to -1 for a computed ratio, which has no menu
     * item.
     */
    private int ratioToResId(float aspectRatio) {
        int category = ratioToCategory(aspectRatio);

        if (category == IDX_DEFAULT) {
            return R.id.fixed_aspect_ratio_default;
        }
        if (category == IDX_FULL_SCREEN) {
            return R.id.fixed_aspect_ratio_full_screen;
        }
        if (category == IDX_16_TO_9) {
            return R.id.fixed_aspect_ratio_16_to_9;
        }
        if (category == IDX_18_5_TO_9) {
            return R.id.fixed_aspect_ratio_18_5_to_9;
        }

        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loaded map only feeds ratioByPackage; a null result leaves it empty, so every
        // default label shows definedByAppLabel.
        Map<String, Float> map = SettingsRepository.load(userId, 2, null);
        if (map != null) {
            ratioByPackage.putAll(map);
        }

        initLabels();
    }

    @Override
    protected Map createCache() {
        return new ConcurrentHashMap();
    }

    /**
     * Starts from the category label. For the default entry it appends the package's stored ratio
     * in brackets: the nested label if that ratio is above -1, nothing if it is -1 or below, or
     * definedByAppLabel if no ratio is stored. The recursion ends because a value above -1 is
     * never the default category. A computed ratio appends ratio×9 truncated to one decimal place,
     * so 2.0 gives "(18.0:9)".
     */
    private String getRatioLabel(String packageName, float aspectRatio) {
        int category = ratioToCategory(aspectRatio);
        StringBuilder label = new StringBuilder().append(categoryLabels[category]);

        if (category == IDX_DEFAULT) {
            label.append("(");

            if (ratioByPackage.containsKey(packageName)) {
                float defaultRatio = ratioByPackage.get(packageName);
                if (defaultRatio > -1f) {
                    label.append(getRatioLabel(packageName, defaultRatio));
                }
            } else {
                label.append(definedByAppLabel);
            }

            label.append(")");
        } else if (category == IDX_COMPUTED) {
            label.append("(")
                    .append((int) (aspectRatio * 9 * 10) / 10f)
                    .append(":9)");
        }

        return label.toString();
    }

    /**
     * Does nothing when the row has no summary container, and sets no text when it has no summary
     * view.
     */
    private void updateRatioView(final AppPickerView.ViewHolder holder, String pkg, float aspectRatio) {
        final View aspectRatioLayout = holder.getSummaryContainer();
        if (aspectRatioLayout != null) {
            aspectRatioLayout.setVisibility(View.VISIBLE);

            TextView textView = holder.getSummary();
            if (textView != null) {
                String label = getRatioLabel(pkg, aspectRatio);
                textView.setText(label);
            }
        }
    }

    @Override
    protected int populateDefaults(Map map) {
        if (packageList == null) {
            packageList = new ArrayList<>();
        }

        // Collects packages for this app's own uid into the reused list.
        SettingsRepository.collectPackages(getApplicationInfo().uid, packageList);
        // Every collected package starts at getDefaultValue(), the default entry. packageList is
        // kept across calls.
        packageList.forEach((aPackage) -> map.put(aPackage, getDefaultValue()));

        return 3;
    }

    @Override
    protected Object getDefaultValue() {
        // The boxed -1 Float is the sentinel that ratioToCategory maps to the default entry.
        return -1f;
    }

    @Override
    protected Map loadSettings(int type, int dm, Map cache) {
        // Loading and saving go straight to SettingsRepository, passing the cache map through.
        return SettingsRepository.load(type, dm, cache);
    }

    @Override
    protected void saveSettings(int type, Map cache) {
        SettingsRepository.save(type, cache, false);
    }

    @Override
    public int getSettingsType() {
        return 0;
    }

    @Override
    protected String getNotifiedKey() {
        return "torridor_settings_fixed_aspect_ratio_package_notified";
    }

    @Override
    protected String getSettingsKey() {
        return "torridor_settings_fixedaspectratio";
    }

    @Override
    String getScreenTitle() {
        return getResources().getString(R.string.str_fixed_aspect_ratio_settings_title);
    }
}
