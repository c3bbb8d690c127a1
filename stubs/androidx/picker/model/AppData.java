package androidx.picker.model;

import android.graphics.drawable.Drawable;

import appdata.AppComponentKey;

/**
 * Stands for the app model of Samsung's picker library (SESL): one app that an app picker shows,
 * with its package, label and check state. The app's own item classes implement it; the grid
 * builder makes one for the app picker grid.
 */
public interface AppData {
    String getPackageName();

    CharSequence getLabel();

    boolean isSelected();

    /** Builds a grid item: an app with its icon and label, not selected. */
    final class GridAppDataBuilder {
        private final AppComponentKey key;
        private Drawable icon;
        private CharSequence label;

        public GridAppDataBuilder(AppComponentKey key) {
            this.key = key;
        }

        public GridAppDataBuilder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public GridAppDataBuilder setLabel(CharSequence label) {
            this.label = label;
            return this;
        }

        public AppData build() {
            final String packageName = key.getPackageName();
            final CharSequence shownLabel = label;
            return new AppData() {
                @Override
                public String getPackageName() {
                    return packageName;
                }

                @Override
                public CharSequence getLabel() {
                    return shownLabel;
                }

                @Override
                public boolean isSelected() {
                    return false;
                }
            };
        }
    }
}
