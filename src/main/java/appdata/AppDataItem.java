package appdata;

/**
 * One app of the app pickers, keyed by package and user.
 */
public class AppDataItem {
    private final AppComponentKey componentKey;
    private boolean checked;

    public AppDataItem(AppComponentKey componentKey) {
        this.componentKey = componentKey;
    }

    public AppComponentKey getComponentKey() {
        return componentKey;
    }

    public String getPackageName() {
        return componentKey.getPackageName();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
