/*
 * Checks that LookupInterpolator clamps inputs outside 0..1 and interpolates linearly between
 * evenly spaced table entries.
 */
package app.animation.interpolators;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LookupInterpolatorTest {
  @Test
  public void interpolatesOverItsTable() {
    LookupInterpolator interpolator = new LookupInterpolator(new float[] {0f, 0.8f, 0.9f, 1f}) {};
    assertEquals(0f, interpolator.getInterpolation(-1f), 0f);
    // Four entries give three steps of 1/3 each; the input 1/6 is halfway through the first step,
    // so the result is 0 + 0.5 × 0.8 = 0.4.
    assertEquals(0.4f, interpolator.getInterpolation(1f / 6), 1e-6f);
    assertEquals(0.95f, interpolator.getInterpolation(5f / 6), 1e-6f);
    assertEquals(1f, interpolator.getInterpolation(2f), 0f);
  }
}
