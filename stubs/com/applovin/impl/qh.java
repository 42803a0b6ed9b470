package com.applovin.impl;

// Stands in for AppLovin's (renamed) class qh and its callback type c.
public final class qh {
    public interface c {
        void b();
    }
}
