package androidx.appcompat.widget;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands for the Samsung-only members of the widget library's SearchView, which the stock
 * SearchView lacks: Samsung voice input (SVI) in the search field, and the blur of the window
 * behind the search view while it is shown. The stand-in keeps what each search view asked for.
 */
public final class SeslSearchViewFeatures {
    /** Search views with voice input turned on. */
    public static final Map<SearchView, Boolean> sviEnabled = new WeakHashMap<>();
    /** Search views with a blur applied, and the activity it was applied in. */
    public static final Map<SearchView, Activity> blurs = new WeakHashMap<>();

    private SeslSearchViewFeatures() {}

    public static void seslSetSviEnabled(SearchView searchView, boolean enabled) {
        sviEnabled.put(searchView, enabled);
    }

    public static void applyBlur(SearchView searchView, Activity activity) {
        blurs.put(searchView, activity);
    }

    /** Nothing happens for a search view without a blur. */
    public static void removeBlur(SearchView searchView) {
        blurs.remove(searchView);
    }
}
