// Stands in for AppLovin's (renamed) event listener s0_2.
package com.applovin.impl;

public interface s0_2 {
    void a(b9 flags);
}
