package app.concurrent.counters;

/**
 * Pads a cache line before wip, so it does not share one with the fields of other objects.
 */
public class PaddingBase
{
    public volatile long p1a, p2a, p3a, p4a, p5a, p6a, p7a, p8a, p9a, p10a, p11a, p12a, p13a, p14a, p15a;
}
