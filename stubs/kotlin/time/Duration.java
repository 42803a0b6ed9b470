// Stands in for kotlin.time.Duration's sum and difference, on plain nanoseconds (Java cannot call the real ones).
package kotlin.time;

public final class Duration {
    public static long plus_LRDsOJo(long a, long b) {
        return a + b;
    }

    public static long minus_LRDsOJo(long a, long b) {
        return a - b;
    }
}
