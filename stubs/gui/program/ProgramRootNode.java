// Stand-in for the host platform's program: a plain text file in the programs folder.
package gui.program;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ProgramRootNode {
    public static final String EXTENSION = ".txt";
    private File file;
    private String text;

    public ProgramRootNode(File file, String text) {
        this.file = file;
        this.text = text;
    }

    public static ProgramRootNode load(File file) throws IOException {
        return new ProgramRootNode(file, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** The file name without its extension. */
    public String getName() {
        String name = file == null ? "" : file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void save() throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
