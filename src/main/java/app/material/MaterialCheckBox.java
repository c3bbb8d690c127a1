/*
 * Checkbox that can tint its button from theme colors. Setting the flag applies a lazily built
 * color state list, and clearing it removes the tint. Attaching to a window reapplies the theme
 * tint when the flag is on but no tint list is set.
 */
package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.samsung.android.almenex.R;

import theme.ThemeColors;

import widget.BaseCheckBox;

public final class MaterialCheckBox extends BaseCheckBox {
    /**
     * Rows pair by index with the colors array: enabled checked, enabled unchecked, disabled
     * checked, disabled unchecked.
     */
    public static final int[][] STATE_SETS = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached, so later calls return the same list even if the theme attributes
        // change.
        if (this.materialTintList == null) {
            int[] colors = new int[4];
            int activatedColor = ThemeColors.resolveColor(this, R.attr.colorControlActivated);
            int onsurfaceColor = ThemeColors.resolveColor(this, R.attr.colorOnSurface);
            int onsurfaceColor2 = ThemeColors.resolveColor(this, R.attr.colorSurface);
            // Each entry combines colorSurface with another resolved color and a factor: 1.0 for
            // enabled checked, 0.54 for enabled unchecked, and 0.38 for both disabled states.
            colors[0] = ThemeColors.blend(onsurfaceColor2, 1.0f, activatedColor);
            colors[1] = ThemeColors.blend(onsurfaceColor2, 0.54f, onsurfaceColor);
            colors[2] = ThemeColors.blend(onsurfaceColor2, 0.38f, onsurfaceColor);
            colors[3] = ThemeColors.blend(onsurfaceColor2, 0.38f, onsurfaceColor);
            this.materialTintList = new ColorStateList(STATE_SETS, colors);
        }
        return this.materialTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            setButtonTintList(null);
        }
    }

    public MaterialCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
