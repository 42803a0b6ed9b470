/*
 * Checks that OffsetTimeMark shifts its base mark's elapsed time by its offset, that further
 * offsets fold into one mark over the same base, and that a negative elapsed time counts as not
 * yet passed.
 */
package app.time.marks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import kotlin.time.TimeMark;
import org.junit.Test;

public class OffsetTimeMarkTest {
  /** A mark taken 1000 ns ago. */
  private final TimeMark base = new TimeMark() {
    @Override public long elapsedNow_UwyO8pc() { return 1000; }
    @Override public TimeMark plus_LRDsOJo(long d) { return new OffsetTimeMark(this, d); }
    @Override public TimeMark minus_LRDsOJo(long d) { return plus_LRDsOJo(-d); }
    @Override public boolean hasPassedNow() { return true; }
    @Override public boolean hasNotPassedNow() { return false; }
  };

  @Test
  public void movesAMarkByItsOffset() {
    OffsetTimeMark mark = new OffsetTimeMark(base, 300);
    // The base's 1000 ns elapsed, minus the offset of 300, gives 700.
    assertEquals(700, mark.elapsedNow_UwyO8pc());
    OffsetTimeMark later = (OffsetTimeMark) mark.plus_LRDsOJo(1200);
    assertEquals(base, later.mark);
    // plus adds to the offset, 300 + 1200 = 1500, so 1000 − 1500 = −500, and the result wraps base
    // directly rather than mark.
    assertEquals(-500, later.elapsedNow_UwyO8pc());
    assertTrue(later.hasNotPassedNow());
    assertFalse(later.hasPassedNow());
    // minus 500 gives an offset of −200, so 1000 + 200 = 1200.
    assertEquals(1200, mark.minus_LRDsOJo(500).elapsedNow_UwyO8pc());
  }
}
