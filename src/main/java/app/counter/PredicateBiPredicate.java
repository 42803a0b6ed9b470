/*
 * Adapts a one-argument Predicate to BiPredicate by testing only the second argument, so test(x,
 * y) equals predicate.test(y) and x is ignored.
 */
package app.counter;

import java.util.function.BiPredicate;
import java.util.function.Predicate;

public final class PredicateBiPredicate implements BiPredicate {
    public final Predicate predicate;

    public PredicateBiPredicate(Predicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public boolean test(Object o, Object o2) {
        return predicate.test(o2);
    }
}
