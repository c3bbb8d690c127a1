package appdata;

import androidx.picker.model.AppData;

/**
 * One app of the app pickers, keyed by package and user, with the label the pickers show and
 * search and whether it is checked.
 */
public class AppDataItem implements AppData {
    private final AppComponentKey componentKey;
    private boolean checked;
    private CharSequence label;

    public AppDataItem(AppComponentKey componentKey) {
        this.componentKey = componentKey;
    }

    public AppComponentKey getComponentKey() {
        return componentKey;
    }

    @Override
    public String getPackageName() {
        return componentKey.getPackageName();
    }

    /** The package name until a label is set. */
    @Override
    public CharSequence getLabel() {
        return label == null ? getPackageName() : label;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The picker model's name for the check state. */
    @Override
    public boolean isSelected() {
        return checked;
    }
}
