// Stands in for kotlin.time.TimeMark, whose JVM names Java cannot declare; durations are plain nanoseconds.
package kotlin.time;

public interface TimeMark {
    long elapsedNow_UwyO8pc();

    TimeMark plus_LRDsOJo(long duration);

    TimeMark minus_LRDsOJo(long duration);

    boolean hasPassedNow();

    boolean hasNotPassedNow();

    final class DefaultImpls {
        public static TimeMark minus_LRDsOJo(TimeMark mark, long duration) {
            return mark.plus_LRDsOJo(-duration);
        }

        public static boolean hasPassedNow(TimeMark mark) {
            return mark.elapsedNow_UwyO8pc() >= 0;
        }

        public static boolean hasNotPassedNow(TimeMark mark) {
            return mark.elapsedNow_UwyO8pc() < 0;
        }
    }
}
