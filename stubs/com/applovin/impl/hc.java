// Stands in for AppLovin's (renamed) listener set and its event types.
package com.applovin.impl;

public final class hc {
    public interface a_2 {
        void a(Object listener);
    }

    public interface b_2 {
        void a(Object listener, b9 flags);
    }
}
