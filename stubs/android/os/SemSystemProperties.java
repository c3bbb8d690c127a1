package android.os;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Samsung's SemSystemProperties (device properties). Values come from Java system
 * properties of the same name (-Dro.build.version.sep=...), so a run can choose the device; a
 * property that isn't set reads as on a plain current phone.
 */
public class SemSystemProperties {
    private static final Map<String, String> PLAIN_PHONE = new HashMap<>();

    static {
        PLAIN_PHONE.put("ro.build.version.sep", "160000");
        PLAIN_PHONE.put("ro.build.version.oneui", "70000");
        PLAIN_PHONE.put("ro.csc.country_code", "KOREA");
        PLAIN_PHONE.put("ro.product.product.model", "SM-S931N");
    }

    public static String get(String key) {
        return System.getProperty(key, PLAIN_PHONE.getOrDefault(key, ""));
    }

    public static int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String getCountryCode() {
        return get("ro.csc.country_code");
    }
}
