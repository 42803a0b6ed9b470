// Stands in for AppLovin's (renamed) event collector: M hands the flags to the listener.
package com.applovin.impl;

public final class r0 {
    public static void M(s0_2 listener, b9 flags) {
        listener.a(flags);
    }
}
