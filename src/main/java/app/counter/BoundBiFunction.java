package app.counter;

import java.util.function.BiFunction;

/**
 * Ignores the first argument; a second one is merged with the stored key by the remapper.
 */
public final class BoundBiFunction implements BiFunction {
    public final Object key;
    public final BiFunction remapper;

    public BoundBiFunction(Object key, BiFunction remapper) {
        this.key = key;
        this.remapper = remapper;
    }

    @Override
    public Object apply(Object value, Object mapping) {
        return mapping == null ? key : remapper.apply(mapping, key);
    }
}
