/*
 * Matches a class name only when the whole name fits the regular expression, not just part of it.
 */
package app.serialization.matchers;

import java.util.regex.Pattern;

import org.apache.commons.io.serialization.ClassNameMatcher;

public final class PatternMatcher implements ClassNameMatcher {
   public final Pattern pattern;

   public PatternMatcher(Pattern pattern) {
      if (pattern == null) {
         throw new IllegalArgumentException("Null pattern");
      } else {
         this.pattern = pattern;
      }
   }

   @Override
   public final boolean matches(String className) {
      // matches() needs a full match. For example, pattern com[.]x[.].* accepts com.x.Foo but
      // rejects a.com.x.Foo.
      return this.pattern.matcher(className).matches();
   }
}
