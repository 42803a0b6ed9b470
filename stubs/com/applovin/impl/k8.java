// Stands in for AppLovin's (renamed) media extractor type k8 (no members used).
package com.applovin.impl;

public interface k8 {
}
