// Stands in for AppLovin's (renamed) tag decoder and its frame filter type.
package com.applovin.impl;

public final class xa {
    public interface a_2 {
        boolean a(int version, int id0, int id1, int id2, int id3);
    }
}
