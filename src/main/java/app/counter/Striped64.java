/*
 * Base for a striped counter: a base value b, a lazily created table of Cell objects and a spin
 * lock c, all updated by compare-and-swap through sun.misc.Unsafe at field offsets found by name.
 * Subclasses try casBase first and spread contended updates over cells picked by a per-thread hash
 * kept in threadHashes; the total is b plus the cells. The static block must succeed before any
 * instance exists, and it turns any lookup failure into an Error.
 */
package app.counter;

import com.google.common.annotations.GwtIncompatible;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Random;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

import sun.misc.Unsafe;

@GwtIncompatible
public abstract class Striped64 extends Number {
    /**
     * One-element int array per thread holding its probe hash; the array is mutable so the hash
     * can be rehashed in place without calling set again.
     */
    public static final ThreadLocal<int[]> threadHashes = new ThreadLocal();

    public static final Random random = new Random();

    /**
     * Read by subclasses as the cap on table length.
     */
    public static final int NCPU = Runtime.getRuntime().availableProcessors();

    @NullableDecl
    public transient volatile Cell[] cells;

    // base value; looked up by name for its field offset
    public transient volatile long b;

    // spin lock for resizing cells; looked up by name for its field offset
    public transient volatile int c;

    public static final Unsafe UNSAFE;

    /**
     * Renaming b, c or a breaks these by-name lookups and with them class initialization.
     */
    public static final long BASE_OFFSET;

    public static final long CELLSBUSY_OFFSET;

    static {
        try {
            UNSAFE = getUnsafe();
            Class<?> sk = Striped64.class;
            BASE_OFFSET = UNSAFE.objectFieldOffset(sk.getDeclaredField("b"));

            CELLSBUSY_OFFSET = UNSAFE.objectFieldOffset(sk.getDeclaredField("c"));
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    public final boolean casBase(long cmp, long val) {
        return UNSAFE.compareAndSwapLong(this, BASE_OFFSET, cmp, val);
    }

    /**
     * Takes the lock only if it is free (0 to 1); holders release it by writing c = 0 directly,
     * which is visible to others because the field is volatile.
     */
    public final boolean casCellsBusy() {
        return UNSAFE.compareAndSwapInt(this, CELLSBUSY_OFFSET, 0, 1);
    }

    /**
     * Tries the direct accessor first, which throws SecurityException for callers outside the boot
     * class path, then falls back to reflection inside a privileged action.
     */
    public static Unsafe getUnsafe() {
        try {
            return Unsafe.getUnsafe();
        } catch (SecurityException tryReflectionInstead) {
        }
        try {
            return AccessController.doPrivileged(
                    new PrivilegedExceptionAction<Unsafe>() {
                        @Override
                        public Unsafe run() throws Exception {
                            Class<Unsafe> k = Unsafe.class;
                            // Scans Unsafe's declared fields and returns the first whose value is
                            // an Unsafe instance; NoSuchFieldError if none matches.
                            for (Field f : k.getDeclaredFields()) {
                                f.setAccessible(true);
                                Object x = f.get(null);
                                if (k.isInstance(x)) {
                                    return k.cast(x);
                                }
                            }
                            throw new NoSuchFieldError("the Unsafe");
                        }
                    });
        } catch (PrivilegedActionException e) {
            // Reports the underlying cause rather than the wrapping PrivilegedActionException.
            throw new RuntimeException("Could not initialize intrinsics", e.getCause());
        }
    }

    public static final class Cell {
        public static final Unsafe UNSAFE;
        public static final long VALUE_OFFSET;

        public Cell(long x) {
            a = x;
        }

        // cell value; looked up by name for its field offset
        public volatile long a;


        /**
         * Succeeds only when a still equals cmp; callers reread and retry or move on.
         */
        public final boolean cas(long cmp, long val) {
            return UNSAFE.compareAndSwapLong(this, VALUE_OFFSET, cmp, val);
        }

        static {
            try {
                UNSAFE = Striped64.getUnsafe();
                Class<?> ak = Cell.class;
                VALUE_OFFSET = UNSAFE.objectFieldOffset
                        (ak.getDeclaredField("a"));
            } catch (Exception e) {
                throw new Error(e);
            }
        }
    }
}
