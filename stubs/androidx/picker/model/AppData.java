package androidx.picker.model;

/**
 * Stands for the app model of Samsung's picker library (SESL): one app that an app picker shows,
 * with its package, label and check state. The app's own item classes implement it.
 */
public interface AppData {
    String getPackageName();

    CharSequence getLabel();

    boolean isSelected();
}
