package com.google.android.datatransport;

// Stands in for datatransport's Transformer.
public interface Transformer<T, U> {
    U apply(T input);
}
