// Stands in for AppLovin's (renamed) class qh and its callback type c.
package com.applovin.impl;

public final class qh {
    public interface c {
        void b();
    }
}
