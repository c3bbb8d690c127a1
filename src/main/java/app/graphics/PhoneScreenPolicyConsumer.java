/*
 * Runs as the action for each entry of the phone-screen map, which maps a package name to a list
 * of packages. When the target map holds that package, its value is handed to every package in the
 * list through MapEntryFunction and ConsumerAdapter. The list is read again from DeviceUtil rather
 * than taken from the value argument.
 */
package app.graphics;

import app.almenex.settings.ConsumerAdapter;
import app.almenex.settings.DeviceUtil;

import mapping.MapEntryFunction;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * MapConsumer's default kind (4): gives each phone-screen package of a package in the target map
 * that package's value.
 */
public final class PhoneScreenPolicyConsumer implements BiConsumer {
    public final Object target;

    public PhoneScreenPolicyConsumer(Object target) {
        this.target = target;
    }

    @Override
    public final void accept(Object key, Object value) {
        Object target = this.target;
        Map map = (Map) target;
        String packageName = (String) key;
        List list5 = (List) value;
        // The test is containsKey rather than a null check, so a package mapped to null still
        // passes, with null as the value handed on. Packages missing from target, or with no
        // phone-screen list, are skipped.
        if (map.containsKey(packageName)) {
            Object valueObject = map.get(packageName);
            MapEntryFunction function = new MapEntryFunction(1, map, valueObject);
            List targetList = (List) DeviceUtil.getPhoneScreenMap().get(packageName);
            if (targetList != null) {
                targetList.forEach(new ConsumerAdapter(function, 1));
            }
        }
    }
}
