/*
 * Checks three class-name matchers: exact names that are case sensitive, a regular expression that
 * must match the whole string, and a wildcard pattern.
 */
package app.serialization.matchers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;
import org.junit.Test;

public class MatchersTest {
  @Test
  public void acceptAndRefuseClassNames() {
    NameSetMatcher names = new NameSetMatcher("java.lang.String", "java.util.List");
    assertTrue(names.matches("java.util.List"));
    assertFalse(names.matches("java.util.list"));
    PatternMatcher pattern = new PatternMatcher(Pattern.compile("java\\.util\\.[A-Z]\\w*"));
    assertTrue(pattern.matches("java.util.Map"));
    // The whole name must fit the pattern, and the dot before Entry cannot be matched by \w*.
    assertFalse(pattern.matches("java.util.Map.Entry"));
    WildcardMatcher wildcard = new WildcardMatcher("java.*.Str?ng");
    assertTrue(wildcard.matches("java.lang.String"));
    // ? matches the o, but the trailing 1 has nothing left in the pattern to match it.
    assertFalse(wildcard.matches("java.lang.Strong1"));
  }

  @Test(expected = IllegalArgumentException.class)
  public void nullPatternIsRefused() {
    new PatternMatcher(null);
  }
}
