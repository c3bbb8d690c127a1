package com.samsung.android.torridor.view;

import android.content.Context;
import android.os.Bundle;
import android.os.UserHandle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.apppickerview.widget.AppPickerView;

import app.receiver.AppCompatBaseActivity;

import com.samsung.android.almenex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Base of the fold settings' per-app value screens: a list of apps, each with one value. The
 * subclass gives the defaults, where values are loaded from and saved to, and how a row shows
 * its value. Apps already notified (the subclass's notified setting) come first.
 */
public abstract class BaseSettingsActivity extends AppCompatBaseActivity {
    public Context appContext;
    public int userId;
    public Map cache;
    public AppPickerView appPickerView;

    public abstract AppPickerView.OnBindListener getItemBinder();

    protected abstract Map createCache();

    /** Fills the cache with every app at its default value; returns the list's order type. */
    protected abstract int populateDefaults(Map map);

    protected abstract Object getDefaultValue();

    protected abstract Map loadSettings(int userId, int type, Map cache);

    protected abstract void saveSettings(int userId, Map cache);

    public abstract int getSettingsType();

    protected abstract String getNotifiedKey();

    protected abstract String getSettingsKey();

    abstract String getScreenTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        userId = UserHandle.myUserId();
        setContentView(R.layout.torridor_app_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getScreenTitle());
        setSupportActionBar(toolbar);

        cache = createCache();
        int order = populateDefaults(cache);
        // Stored values replace the defaults; a failed load leaves every app at its default.
        Map stored = loadSettings(userId, getSettingsType(), cache);
        if (stored != null) {
            cache.putAll(stored);
        }

        List<String> packages = new ArrayList<>();
        String notified = Settings.Secure.getString(getContentResolver(), getNotifiedKey());
        if (!TextUtils.isEmpty(notified)) {
            for (String packageName : notified.split(",")) {
                if (cache.containsKey(packageName) && !packages.contains(packageName)) {
                    packages.add(packageName);
                }
            }
        }
        List<String> others = new ArrayList<>(cache.keySet());
        others.removeAll(packages);
        others.sort(null);
        packages.addAll(others);

        appPickerView = findViewById(R.id.app_picker_view);
        appPickerView.setOnBindListener(getItemBinder());
        appPickerView.setAppPickerView(order, packages);
    }

    public Object getValue(String packageName) {
        Object value = cache.get(packageName);
        return value != null ? value : getDefaultValue();
    }

    /**
     * Keeps the app's new value, hands every value to the subclass's store and writes the apps
     * that are not at the default to the subclass's Secure setting as "package=value,".
     */
    public void putValue(String packageName, Object value) {
        cache.put(packageName, value);
        saveSettings(userId, cache);
        StringBuilder values = new StringBuilder();
        Object defaultValue = getDefaultValue();
        for (Object key : cache.keySet()) {
            Object each = cache.get(key);
            if (!defaultValue.equals(each)) {
                values.append(key).append("=").append(each).append(",");
            }
        }
        Settings.Secure.putString(getContentResolver(), getSettingsKey(), values.toString());
    }
}
