package com.applovin.impl;

// Stands in for AppLovin's (renamed) flag set b9 (no members used).
public class b9 {
}
