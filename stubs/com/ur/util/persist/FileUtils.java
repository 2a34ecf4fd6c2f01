// Stand-in for the host platform's file helpers.
package com.ur.util.persist;

import java.io.File;

public class FileUtils {

    /** base + extension in the folder, or base_1, base_2 ... + extension when taken. */
    public static File getNextAvailableFileName(File folder, String base, String extension) {
        File file = new File(folder, base + extension);
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, base + "_" + i + extension);
        }
        return file;
    }
}
