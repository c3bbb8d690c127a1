package com.samsung.android.feature;

/**
 * Stand-in for Samsung's floating-feature table (per-model feature strings). A feature is read from
 * the Java system property of the same name; an unset one is empty, as on a plain phone.
 */
public class SemFloatingFeature {
    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();

    public static SemFloatingFeature getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return System.getProperty(key, "");
    }
}
