/*
 * Declares fifteen volatile long fields on top of the inherited wip counter. This adds 120 bytes
 * of long fields to every instance.
 */
package app.concurrent.counters;

public class CacheLinePadding extends WipCounter
{
    public volatile long p1b;
    public volatile long p10b;
    public volatile long p11b;
    public volatile long p12b;
    public volatile long p13b;
    public volatile long p14b;
    public volatile long p15b;
    public volatile long p2b;
    public volatile long p3b;
    public volatile long p4b;
    public volatile long p5b;
    public volatile long p6b;
    public volatile long p7b;
    public volatile long p8b;
    public volatile long p9b;
}
