// Stands in for AppLovin's (renamed) bundle-stored type and its creator.
package com.applovin.impl;

import android.os.Bundle;

public interface o2_2 {
    interface a_2 {
        o2_2 a(Bundle bundle);
    }
}
