/*
 * Adds an AtomicInteger named wip, starting at zero, on top of PaddingBase.
 */
package app.concurrent.counters;

import java.util.concurrent.atomic.AtomicInteger;

public class WipCounter extends PaddingBase
{
    public final AtomicInteger wip;
    
    public WipCounter() {
        this.wip = new AtomicInteger();
    }
}
