/*
 * A BiFunction that ignores both arguments and always returns the value given to its constructor,
 * which the constructor doesn't check for null.
 */
package app.graphics;

import java.util.function.BiFunction;

public final class ConstantBiFunction implements BiFunction {
    public final Object value;

    public ConstantBiFunction(Object value) {
        this.value = value;
    }

    @Override
    public final Object apply(Object ignore, Object ignore2) {
        return value;
    }
}
