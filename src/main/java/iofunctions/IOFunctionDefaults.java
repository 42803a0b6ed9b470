package iofunctions;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;

/**
 * IOFunction's default andThen and compose methods, for classes that override them.
 */
public final class IOFunctionDefaults {
    public static IOConsumer andThenIOConsumer(IOFunction self, IOConsumer after) {
        return t -> after.accept(self.apply(t));
    }

    public static IOConsumer andThenConsumer(IOFunction self, Consumer after) {
        return t -> after.accept(self.apply(t));
    }

    public static IOFunction andThenIOFunction(IOFunction self, IOFunction after) {
        return t -> after.apply(self.apply(t));
    }

    public static IOFunction andThenFunction(IOFunction self, Function after) {
        return t -> after.apply(self.apply(t));
    }

    public static IOFunction composeIOFunction(IOFunction self, IOFunction before) {
        return v -> self.apply(before.apply(v));
    }

    public static IOFunction composeFunction(IOFunction self, Function before) {
        return v -> self.apply(before.apply(v));
    }

    public static IOSupplier composeIOSupplier(IOFunction self, IOSupplier before) {
        return () -> self.apply(before.get());
    }

    public static IOSupplier composeSupplier(IOFunction self, Supplier before) {
        return () -> self.apply(before.get());
    }
}
