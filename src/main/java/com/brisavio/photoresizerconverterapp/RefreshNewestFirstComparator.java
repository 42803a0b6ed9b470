package com.brisavio.photoresizerconverterapp;

import java.io.File;
import java.util.Comparator;

/**
 * Comparator implementation to compare two files based on their last modified timestamps,
 * with the newest files coming first in the sorted order.
 */
public final class RefreshNewestFirstComparator implements Comparator {

    /**
     * Compares two File objects based on their last modified timestamps.
     *
     * @param f1  The first File object to compare.
     * @param f2 The second File object to compare.
     * @return A negative integer, zero, or a positive integer as the first argument
     * is less than, equal to, or greater than the second.
     */
    @Override
    public int compare(Object f1, Object f2) {
        // Cast the objects to File to access their last modified timestamps
        File file1 = (File) f1;
        // The arguments are swapped in Long.compare, so a later lastModified sorts first. A
        // missing file reports 0 and lands last. A non-File argument throws ClassCastException
        // from these casts.
        File file2 = (File) f2;

        // Compare the last modified timestamps of the two files
        return Long.compare(file2.lastModified(), file1.lastModified());
    }
}
