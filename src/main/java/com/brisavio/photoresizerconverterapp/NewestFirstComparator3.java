/*
 * Sorts File objects by lastModified, newest first: for times 300 and 50 the 300 file leads; a
 * missing file reports 0 and trails.
 */
package com.brisavio.photoresizerconverterapp;

import java.io.File;
import java.util.Comparator;

public final class NewestFirstComparator3 implements Comparator {
    @Override
    public final int compare(Object file1, Object file2) {
        File f1 = (File) file1;
        File f2 = (File) file2;
        long lastModified1 = f1.lastModified();
        long lastModified2 = f2.lastModified();
        return Long.compare(lastModified2, lastModified1);
    }
}
