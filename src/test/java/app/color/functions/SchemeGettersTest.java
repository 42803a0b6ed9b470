/*
 * Calls each getter instance on a prepared input and compares the result with the value it should
 * pick out. The inputs cover DynamicScheme keys, map entries, Guava table builders and copies,
 * enum collections, a Comparators.least accumulator, lists, optionals, paths and streams.
 */
package app.color.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.common.collect.Comparators;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableTable;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collector;
import java.util.stream.IntStream;
import org.junit.Test;

public class SchemeGettersTest {
  @Test
  public void eachKindReturnsWhatItSelects() {
    DynamicScheme scheme = new DynamicScheme();
    // DynamicScheme is filled here through put, and the getters zero and two read the values
    // stored under U and A1.
    scheme.put("U", "primary");
    scheme.put("A1", "surface");
    assertEquals("primary", SchemeBasicGetter.zero.apply(scheme));
    assertEquals("surface", SchemeBasicGetter.two.apply(scheme));
    assertEquals("k", SchemeTableGetter.four.apply(Map.entry("k", "v")));
    assertEquals("v", SchemeValueGetter.five.apply(Map.entry("k", "v")));
    // The builder is passed in unbuilt, and the getter returns the built immutable table holding
    // the single cell (1, 2, 3).
    assertEquals(ImmutableTable.of(1, 2, 3), SchemeTableGetter.five.apply(ImmutableTable.builder().put(1, 2, 3)));
    HashBasedTable<Integer, Integer, Integer> table = HashBasedTable.create();
    table.put(1, 2, 3);
    assertEquals(ImmutableTable.of(1, 2, 3), SchemeListMultimapGetter.five.apply(table));
    assertEquals(ImmutableSet.of(TimeUnit.DAYS), SchemeBiMapGetter.five.apply(EnumSet.of(TimeUnit.DAYS)));
    // A null EnumMap gives an empty immutable map rather than an exception.
    assertEquals(ImmutableMap.of(), SchemeEnumMapGetter.four.apply(null));
    assertEquals(ImmutableMap.of(TimeUnit.DAYS, 1),
        SchemeEnumMapGetter.four.apply(new EnumMap<>(Map.of(TimeUnit.DAYS, 1))));
    // Raw Collector types let the test call supplier and accumulator by hand; after 5, 1 and 3,
    // the accumulator holds the two least values, 1 and 3.
    Collector least = Comparators.least(2, Comparator.<Integer>naturalOrder());
    Object accumulator = least.supplier().get();
    IntStream.of(5, 1, 3).forEach(i -> least.accumulator().accept(accumulator, i));
    assertEquals(List.of(1, 3), SchemeBuilderGetter.five.apply(accumulator));
    assertEquals("x", SchemeSpliteratorStreamGetter.four.apply(List.of("x")));
    // An empty Optional maps to null.
    assertNull(SchemeOptionalGetter.four.apply(Optional.empty()));
    assertEquals(Map.entry("k", "v"), SchemeOptionalGetter.five.apply(Map.entry("k", "v")));
    // For this path the getter returns its last name element, b.txt.
    assertEquals("b.txt", SchemeRangeMapGetter.five.apply(Paths.get("a", "b.txt")));
    IntStream stream = IntStream.of(1);
    // The stream comes back as the very same object, since IntStream equality is identity.
    assertEquals(stream, SchemeMapGetter.six.apply(stream));
  }
}
