/*
 * Per-thread Long that reads as zero the first time each thread gets it.
 */
package app.cache;

public final class ThreadLocalLong extends ThreadLocal<Long> {
    @Override // java.lang.ThreadLocal
    public final Long initialValue() {
        return 0L;
    }
}
