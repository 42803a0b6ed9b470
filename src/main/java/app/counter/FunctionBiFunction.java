package app.counter;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Ignores the first argument and forwards the mapper, key and second argument.
 */
public final class FunctionBiFunction implements BiFunction {
    public final Function mapper;
    public final Object key;

    public FunctionBiFunction(Function mapper, Object key) {
        this.mapper = mapper;
        this.key = key;
    }

    @Override
    public Object apply(Object value, Object mapping) {
        return com.google.common.cache.a_2.b(mapper, key, mapping);
    }
}
