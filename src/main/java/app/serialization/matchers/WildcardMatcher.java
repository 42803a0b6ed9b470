/*
 * Matches class names against a file-style wildcard through Commons IO wildcardMatch, where ?
 * stands for one character and * for any run of characters.
 */
package app.serialization.matchers;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.serialization.ClassNameMatcher;

public final class WildcardMatcher implements ClassNameMatcher {
   public final String wildcard;

   public WildcardMatcher(String wildcard) {
      this.wildcard = wildcard;
   }

   @Override
   public final boolean matches(String className) {
      // For example, wildcard com.x.* accepts com.x.Foo and rejects org.y.Bar.
      return FilenameUtils.wildcardMatch(className, this.wildcard);
   }
}
