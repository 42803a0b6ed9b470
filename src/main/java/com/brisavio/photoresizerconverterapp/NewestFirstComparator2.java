/*
 * Orders File objects newest first by lastModified: a file modified at 200 comes before one at
 * 100; non-File arguments throw ClassCastException.
 */
package com.brisavio.photoresizerconverterapp;

import java.io.File;
import java.util.Comparator;

public final class NewestFirstComparator2 implements Comparator {
    @Override
    public final int compare(Object file1, Object file2) {
        File f1 = (File) file1;
        File f2 = (File) file2;
        long lastModified1 = f1.lastModified();
        long lastModified2 = f2.lastModified();
        return Long.compare(lastModified2, lastModified1);
    }
}
