package app.inject;

import app.cache.pagestate.ItemEditorKt;
import app.settings2.SettingsComponent;

import java.util.Collections;
import java.util.Map;

public final class ModuleComponent implements SettingsComponent, de.a_2, de.g_2, ge.a_2 {
    public final MainComponent mainComponent;
    public final ScopedComponent subComponent;

    public ModuleComponent(MainComponent mainComponent, ScopedComponent scopedComponent) {
        this.mainComponent = mainComponent;
        this.subComponent = scopedComponent;
    }

    public final he.b_2 a() {
        d0.b_2 mapBuilder = new d0.b_2(1);
        int defaultIndex = ItemEditorKt.DEFAULT_INDEX;
        Boolean present = Boolean.TRUE;
        Map map = mapBuilder.a;
        map.put("pc.z0", present);
        map.put("qc.e0", present);
        map.put("rc.s", present);
        // An empty map gives the shared empty map; otherwise callers get a read-only view, so the
        // three entries cannot be changed through it.
        return new he.b_2(map.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(map));
    }
}
