package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's GTS example: does the GTS app's part and no more. SystemUI's package is installed so
 * that -Dcorerune.* flags choose the device. It calls the app's cell provider
 * (the authority the manifest declares) for its item groups, sets each item back as a restore on
 * another device would, lists the changed settings and resets them, printing every answer.
 */
@RunWith(RobolectricTestRunner.class)
public class GtsHost {
    private static final Uri CELL = Uri.parse("content://com.samsung.android.almenex.gtscell");

    @Test
    public void run() {
        Application app = ApplicationProvider.getApplicationContext();
        PackageInfo systemUi = new PackageInfo();
        systemUi.packageName = "com.android.systemui";
        systemUi.applicationInfo = new ApplicationInfo();
        systemUi.applicationInfo.packageName = "com.android.systemui";
        systemUi.applicationInfo.sourceDir = app.getApplicationInfo().sourceDir;
        shadowOf(app.getPackageManager()).installPackage(systemUi);
        ContentResolver resolver = app.getContentResolver();
        Bundle groups = resolver.call(CELL, "getGtsItemGroups", "com.samsung.android.gts", null);
        for (String name : groups.getStringArrayList("groups")) {
            Bundle group = groups.getBundle(name);
            for (String key : group.keySet()) {
                Bundle item = group.getBundle(key);
                System.out.println("== " + name + " / " + key + ": " + item.getString("title") + " ("
                        + item.getString("subTitle") + ") = " + item.getString("value"));
                Bundle restore = new Bundle();
                restore.putString("key", key);
                restore.putString("value", item.getString("value"));
                restore.putInt("revision", item.getInt("revision"));
                System.out.println("   setGtsItem: " + resolver.call(CELL, "setGtsItem", "com.samsung.android.gts", restore)
                        .getStringArrayList("results"));
            }
        }
        System.out.println("== getUserConfigItems: " + resolver.call(CELL, "getUserConfigItems", null, null).getStringArrayList("items"));
        System.out.println("== resetUserConfigItems: " + resolver.call(CELL, "resetUserConfigItems", null, null).getStringArrayList("results"));
    }
}
