package com.applovin.impl;

// Stands in for AppLovin's (renamed) type tl (no members used).
public class tl {
}
