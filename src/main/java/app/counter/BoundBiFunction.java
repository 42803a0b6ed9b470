package app.counter;

import java.util.function.BiFunction;

/**
 * Ignores the first argument and forwards the stored key, remapper and second argument.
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
        return com.google.common.cache.a_2.a(this.key, remapper, mapping);
    }
}
