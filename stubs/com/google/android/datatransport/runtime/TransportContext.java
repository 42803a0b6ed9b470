package com.google.android.datatransport.runtime;

// Stands in for datatransport's TransportContext (no members used).
public class TransportContext {
}
