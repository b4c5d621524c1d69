package com.telvevia.util;

import java.io.File;
import java.io.FileFilter;

/**
 * DirectoryFilter class. Filter used to include only directory for the listFiles() of a File.
 */
final class DirectoryFilter implements FileFilter {

    /**
     * Accepts only directories.
     * 
     * @param f The file to test
     */
    @Override
    public final boolean accept(final File f) {
        // Paths that do not exist are rejected, because isDirectory returns false for them.
        return f.isDirectory();
    }
}
