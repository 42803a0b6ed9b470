// Stands in for AppLovin's (renamed) type tl (no members used).
package com.applovin.impl;

public class tl {
}
