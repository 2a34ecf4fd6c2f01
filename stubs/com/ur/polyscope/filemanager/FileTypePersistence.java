// Stand-in for the host platform's file dialogs for program files in the programs folder.
package com.ur.polyscope.filemanager;

import com.ur.disk.Directories;

import gui.program.ProgramRootNode;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileTypePersistence {

    /** Returns the chosen program file, or null when cancelled. */
    public File chooseProgramToLoad() {
        JFileChooser chooser = chooser();
        return chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    /** Returns the file to save to (with the program extension), or null when cancelled. */
    public File chooseProgramToSave(String name) {
        JFileChooser chooser = chooser();
        chooser.setSelectedFile(new File(Directories.programs(), name + ProgramRootNode.EXTENSION));
        if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        return file.getName().endsWith(ProgramRootNode.EXTENSION) ? file
                : new File(file.getParentFile(), file.getName() + ProgramRootNode.EXTENSION);
    }

    private static JFileChooser chooser() {
        JFileChooser chooser = new JFileChooser(Directories.programs());
        chooser.setFileFilter(new FileNameExtensionFilter("Programs", ProgramRootNode.EXTENSION.substring(1)));
        return chooser;
    }
}
