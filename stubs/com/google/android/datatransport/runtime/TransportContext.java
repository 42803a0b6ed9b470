// Stands in for datatransport's TransportContext (no members used).
package com.google.android.datatransport.runtime;

public class TransportContext {
}
