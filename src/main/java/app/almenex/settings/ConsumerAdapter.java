package app.almenex.settings;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Mode 0 removes each accepted key from a map; any other mode forwards it to a consumer.
 */
public final class ConsumerAdapter implements Consumer<String> {

    public final int mode;
    public final Object target;
    /**
     * The target must be a ConcurrentHashMap for mode 0 and a Consumer otherwise. A mismatch
     * throws ClassCastException on accept.
     */
    public ConsumerAdapter(Object map, int mode) {
        this.mode = mode;
        this.target = map;
    }

    @Override
    public void accept(final String s) {
        switch (mode) {
            case 0:
                ((ConcurrentHashMap) target).remove(s);
                break;
            default:
                ((Consumer) target).accept(s);
                break;
        }
    }
}
