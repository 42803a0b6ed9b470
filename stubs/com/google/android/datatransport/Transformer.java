// Stands in for datatransport's Transformer.
package com.google.android.datatransport;

public interface Transformer<T, U> {
    U apply(T input);
}
