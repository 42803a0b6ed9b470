/*
 * Matches class names by exact, case-sensitive membership in a fixed set built from the
 * constructor arguments.
 */
package app.serialization.matchers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.serialization.ClassNameMatcher;

public final class NameSetMatcher implements ClassNameMatcher {
   public final Set<String> names;

   public NameSetMatcher(String... classNames) {
      // Copying into a HashSet collapses duplicate names. The read-only wrapper keeps the public
      // field from being changed.
      this.names = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(classNames)));
   }

   @Override
   public final boolean matches(String className) {
      return this.names.contains(className);
   }
}
