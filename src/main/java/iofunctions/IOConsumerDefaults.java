package iofunctions;

import org.apache.commons.io.function.IOConsumer;

/**
 * IOConsumer's default andThen, for classes that override it.
 */
public final class IOConsumerDefaults {
    public static IOConsumer andThen(IOConsumer self, IOConsumer next) {
        return t -> {
            self.accept(t);
            next.accept(t);
        };
    }
}
