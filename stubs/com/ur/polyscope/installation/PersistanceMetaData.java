// Stand-in for the host platform's record of the file an installation is stored in.
package com.ur.polyscope.installation;

import java.io.File;

public class PersistanceMetaData {
    private final File file;

    public PersistanceMetaData(File file) {
        this.file = file;
    }

    public File file() {
        return file;
    }

    public String directory() {
        return file.getAbsoluteFile().getParent();
    }

    public String fileName() {
        return file.getName();
    }
}
