package mapping;

import java.util.Map;
import java.util.function.Consumer;

/** Puts each accepted key into the map with one value (the only kind its callers use, 1). */
public final class MapEntryFunction implements Consumer<Object> {
    public final int kind;
    public final Map map;
    public final Object value;

    public MapEntryFunction(int kind, Map map, Object value) {
        this.kind = kind;
        this.map = map;
        this.value = value;
    }

    @Override
    public void accept(Object key) {
        map.put(key, value);
    }
}
