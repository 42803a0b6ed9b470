/*
 * Time mark placed a fixed duration after another mark. Elapsed time is the base mark's elapsed
 * time minus the offset, and plus builds a new mark with the two offsets summed. Durations travel
 * as Kotlin Duration values in their long form. minus and the two passed checks fall back to
 * TimeMark's default implementations, which build on plus and elapsedNow.
 */
package app.time.marks;

import kotlin.time.Duration;
import kotlin.time.ExperimentalTime;
import kotlin.time.TimeMark;

import org.jetbrains.annotations.NotNull;

@ExperimentalTime
public final class OffsetTimeMark implements TimeMark {

    @NotNull
    public final TimeMark mark;
    public final long duration;

    public OffsetTimeMark(TimeMark timeMark, long duration) {
        this.mark = timeMark;
        this.duration = duration;
    }

    @Override
    @NotNull
    public final TimeMark plus_LRDsOJo(long duration) {
        return new OffsetTimeMark(this.mark, Duration.plus_LRDsOJo(this.duration, duration));
    }

    @Override
    @NotNull
    public final TimeMark minus_LRDsOJo(long duration) {
        return TimeMark.DefaultImpls.minus_LRDsOJo(this, duration);
    }

    @Override
    public final long elapsedNow_UwyO8pc() {
        // For example, a base elapsed time of 10 s and an offset of 3 s give 7 s. A negative
        // result means this mark still lies in the future.
        return Duration.minus_LRDsOJo(this.mark.elapsedNow_UwyO8pc(), this.duration);
    }

    @Override
    public final boolean hasNotPassedNow() {
        return TimeMark.DefaultImpls.hasNotPassedNow(this);
    }

    @Override
    public final boolean hasPassedNow() {
        return TimeMark.DefaultImpls.hasPassedNow(this);
    }
}
