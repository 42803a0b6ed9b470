/*
 * Maps an animation fraction to an output value by linear interpolation between evenly spaced
 * samples in a table that subclasses pass in. Inputs at or beyond either end clamp to exactly 0
 * and 1.
 */
package app.animation.interpolators;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
    private final float mStepSize;
    private final float[] mValues;

    public LookupInterpolator(float[] values) {
        mValues = values;
        // Five samples give a step of 0.25. The table needs at least two entries: with one, the
        // step becomes 1/0.
        mStepSize = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1) {
            return 1;
        }

        if (input <= 0f) {
            return 0;
        }

        // Capping at length minus 2 keeps position+1 in range. For example, five samples and input
        // 0.6 give position 2 and weight (0.6-0.5)/0.25 = 0.4.
        int position = Math.min((int) (input * (mValues.length - 1)), mValues.length - 2);

        float lengthPerSegment = mStepSize;
        float quantizedValue = position * lengthPerSegment;
        float diff = input - quantizedValue;
        float weight = diff / lengthPerSegment;

        return mValues[position] + weight * (mValues[position + 1] - mValues[position]);
    }
}
