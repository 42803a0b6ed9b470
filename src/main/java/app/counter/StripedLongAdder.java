/*
 * Concurrent long counter built on Striped64. add first attempts one CAS on the base and, once
 * contention is seen, moves to per-thread cells in a table that starts at two slots and doubles up
 * to the processor count. sum adds base and cells, and every Number view derives from it.
 */
package app.counter;

import com.google.common.annotations.GwtCompatible;

@GwtCompatible(emulated = true)
public final class StripedLongAdder extends Striped64 implements LongAddable {
  @Override
  public void increment() {
    add(1L);
  }

  @Override
  public void add(long delta) {

    Cell[] as;
    long baseValue;
    // Fast path: with no table yet, one successful CAS on b finishes the add; an existing table or
    // a lost CAS leads to the cell path.
    if ((as = cells) != null || !casBase(baseValue = b, baseValue + delta)) {
      boolean uncontended = true;
      Cell a;
      int n;
      long v;
      int[] hc = threadHashes.get();
      // Second fast path: CAS on this thread's cell. Minus binds tighter than &, so the slot is (n
      // - 1) & hash; with n = 4 and hash 13 the slot is 1. Lengths are powers of two, so the mask
      // reaches every slot.
      if (hc == null
          || as == null
          || (n = as.length) < 1
          || (a = as[n - 1 & hc[0]]) == null
          || !(uncontended = a.cas(v = a.a, v + delta))) {
        // contended: spread the update over per-thread cells, growing the table as needed
        int h;
        if (hc == null) {
          hc = new int[1];
          threadHashes.set(hc);
          h = random.nextInt();
          // Zero is avoided because xorshift keeps 0 at 0, which would pin the thread to one slot
          // forever.
          if (h == 0) {
            h = 1;
          }
          hc[0] = h;
        } else {
          h = hc[0];
        }
        boolean collide = false;
        while (true) {
          Cell[] table = cells;
          int length;
          if (table != null && (length = table.length) > 0) {
            Cell cell = table[length - 1 & h];
            if (cell == null) {
              if (c == 0) {
                Cell created = new Cell(delta);
                // The cell is built before locking to keep the critical section short; c is
                // checked again because another thread may have taken the lock meanwhile.
                if (c == 0 && casCellsBusy()) {
                  boolean installed = false;
                  try {
                    Cell[] current = cells;
                    if (current != null && current.length > 0) {
                      int slot = current.length - 1 & h;
                      // Rechecked under the lock: the table may have been replaced or the slot
                      // filled since the unlocked read.
                      if (current[slot] == null) {
                        current[slot] = created;
                        installed = true;
                      }
                    }
                  } finally {
                    // Released in finally so an exception cannot leave c at 1 and block every
                    // later install or resize.
                    c = 0;
                  }
                  if (installed) {
                    return;
                  }
                  // The slot was taken first; retry with the same hash, which now finds an
                  // occupied cell.
                  continue;
                }
              }
              collide = false;
            } else if (!uncontended) {
              // The fast-path CAS already failed on this cell, so skip a retry here and just
              // rehash.
              uncontended = true;
            } else {
              long value = cell.a;
              if (cell.cas(value, combine(value, delta))) {
                return;
              }
              // Growth stops once the table has at least NCPU slots or another thread has replaced
              // it.
              if (length >= NCPU || cells != table) {
                collide = false;
              } else if (!collide) {
                // Resizing needs two failed CASes in a row; the first only sets this flag and
                // rehashes.
                collide = true;
              } else if (c == 0 && casCellsBusy()) {
                try {
                  if (cells == table) {
                    // Doubles the length, e.g. 2 to 4; old cells keep their indices and new slots
                    // fill lazily.
                    Cell[] expanded = new Cell[length << 1];
                    for (int i = 0; i < length; i++) {
                      expanded[i] = table[i];
                    }
                    cells = expanded;
                  }
                } finally {
                  c = 0;
                }
                collide = false;
                continue;
              }
            }
            // xorshift to pick another cell on the next attempt
            h ^= h << 13;
            h ^= h >>> 17;
            h ^= h << 5;
            // Stored back so this thread's next add starts from the new slot.
            hc[0] = h;
          } else if (c == 0 && cells == table && casCellsBusy()) {
            boolean initialized = false;
            try {
              if (cells == table) {
                Cell[] initial = new Cell[2];
                // First table: two slots, with the delta placed directly in this thread's slot h &
                // 1.
                initial[h & 1] = new Cell(delta);
                cells = initial;
                initialized = true;
              }
            } finally {
              c = 0;
            }
            if (initialized) {
              return;
            }
          } else {
            // No table and the lock held by an initializing thread: fall back to CASing the base.
            long current = b;
            if (casBase(current, combine(current, delta))) {
              return;
            }
          }
        }
      }
    }
  }

  @Override
  public long sum() {
    // Reads base and cells without locking, so adds running during the loop may or may not be
    // counted.
    long sum = b;
    Cell[] as = cells;
    if (as != null) {
      for (Cell a : as) {
        if (a != null) {
          sum += a.a;
        }
      }
    }
    return sum;
  }

  @Override
  public long longValue() {
    return sum();
  }

  @Override
  public int intValue() {
    // Keeps only the low 32 bits of the total.
    return (int) sum();
  }

  @Override
  public float floatValue() {
    return (float) sum();
  }

  @Override
  public double doubleValue() {
    return (double) sum();
  }

  public long combine(long x, long y) {
    return x+y;
  }
  @Override
  public String toString() {
    return Long.toString(sum());
  }

}
