package app.counter;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Ignores the first argument; a missing second one is computed by the mapper from the key.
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
        return mapping == null ? mapper.apply(key) : mapping;
    }
}
