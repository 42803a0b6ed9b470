// Stands in for AppLovin's (renamed) flag set b9 (no members used).
package com.applovin.impl;

public class b9 {
}
