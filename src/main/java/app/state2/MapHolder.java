/*
 * Holds a mutable map whose LinkedHashMap keeps entries in insertion order.
 */
package app.state2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapHolder {
    public final Map entries = new LinkedHashMap();
}
