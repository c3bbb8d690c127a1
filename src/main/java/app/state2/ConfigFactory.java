/*
 * Builds a ReportHelper on the context, puts Unit under UNIT_KEY in the helper's map holder, then
 * asks the helper to create the ConfigRepository.
 */
package app.state2;

import android.content.Context;

import app.helper.ReportHelper;
import app.tray.JalroNexWrapper;

import java.util.Map;

import kotlin.Unit;

public abstract class ConfigFactory {
    public static ConfigRepository createConfig(Context context) {
        ReportHelper builder = new ReportHelper(context, 14);
        // The helper's fourth field must hold a MapHolder, or this cast fails.
        MapHolder holder = (MapHolder) builder.fourth;
        JalroNexWrapper key = UnitDefaults.UNIT_KEY;
        Unit value = Unit.INSTANCE;
        Map map = holder.entries;
        if (value != null) {
            map.put(key, value);
        } else {
            map.remove(key);
        }
        return builder.createRepository();
    }
}
