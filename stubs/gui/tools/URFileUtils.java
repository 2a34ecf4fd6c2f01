// Stand-in for the host platform's file name helpers.
package gui.tools;

import com.ur.disk.Directories;

import java.nio.file.Path;
import java.nio.file.Paths;

public class URFileUtils {

    /** The file's path relative to the programs folder, or its absolute path when it lies outside. */
    public static String getRelativeToProgramPath(String directory, String fileName) {
        Path programs = Directories.programs().toPath().toAbsolutePath().normalize();
        Path file = Paths.get(directory, fileName).toAbsolutePath().normalize();
        return file.startsWith(programs) ? programs.relativize(file).toString() : file.toString();
    }
}
