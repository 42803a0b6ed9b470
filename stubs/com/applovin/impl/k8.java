package com.applovin.impl;

// Stands in for AppLovin's (renamed) media extractor type k8 (no members used).
public interface k8 {
}
