// Stand-in for the host platform's file editor contexts.
package gui.main;

import com.ur.disk.Directories;

import java.io.File;

public enum SelectFileContext {
    Configuration;

    public File folder() {
        return Directories.urcontrol();
    }
}
