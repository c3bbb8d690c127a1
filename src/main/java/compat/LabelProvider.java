package compat;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The labels of the picker's list spinner (recommended, all), one text row each.
 */
public final class LabelProvider extends ArrayAdapter<String> {
    public LabelProvider(Context context, int resource, String[] labels) {
        super(context, resource, labels);
    }
}
