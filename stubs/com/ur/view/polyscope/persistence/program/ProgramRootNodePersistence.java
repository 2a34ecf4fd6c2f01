// Stand-in for the host platform's program load and save commands.
package com.ur.view.polyscope.persistence.program;

import com.ur.polyscope.filemanager.FileTypePersistence;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.polyscope.viewfacade.program.ProgramEventListener;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;

import gui.polyscope.DashBoard;
import gui.polyscope.SaveProgramService;
import gui.program.ProgramRootNode;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.swing.JOptionPane;

public class ProgramRootNodePersistence {
    public static final Runnable EMPTY_ACTION = () -> {
    };
    private final SaveProgramService saveProgramService;
    private final FileTypePersistence filePersistence;

    @Inject
    public ProgramRootNodePersistence(SaveProgramService saveProgramService, FileTypePersistence filePersistence) {
        this.saveProgramService = saveProgramService;
        this.filePersistence = filePersistence;
    }

    /** Shows the load dialog on the programs folder and sets the chosen program on the dashboard. */
    public static void performAdvancedLoadProgram(FileTypePersistence filePersistence, ProgramModeHolder programModeHolder) {
        File file = filePersistence.chooseProgramToLoad();
        if (file == null) {
            return;
        }
        try {
            DashBoard.setProgram(ProgramRootNode.load(file));
        } catch (IOException e) {
            Log.error("Could not load " + file, e);
            JOptionPane.showMessageDialog(null, "Could not load " + file.getName());
        }
    }

    public void save(Runnable after) {
        ProgramRootNode program = DashBoard.getProgram();
        if (program != null && write(program)) {
            after.run();
        }
    }

    public void saveAs(Runnable after) {
        ProgramRootNode program = DashBoard.getProgram();
        if (program == null) {
            return;
        }
        File file = filePersistence.chooseProgramToSave(program.getName());
        if (file != null) {
            program.setFile(file);
            if (write(program)) {
                after.run();
            }
        }
    }

    /** With unsaved changes, asks whether to save first; cancelling stops the continuation. */
    public void requestToSaveUnsavedProgramChanges(Runnable continuation) {
        if (!saveProgramService.hasChanges()) {
            continuation.run();
            return;
        }
        int answer = askToSave();
        if (answer == JOptionPane.YES_OPTION) {
            save(continuation);
        } else if (answer == JOptionPane.NO_OPTION) {
            continuation.run();
        }
    }

    protected int askToSave() {
        return JOptionPane.showConfirmDialog(null, "Save the changes to the program first?", "Unsaved changes",
                JOptionPane.YES_NO_CANCEL_OPTION);
    }

    private boolean write(ProgramRootNode program) {
        try {
            program.save();
        } catch (IOException e) {
            Log.error("Could not save " + program.getFile(), e);
            JOptionPane.showMessageDialog(null, "Could not save " + program.getFile().getName());
            return false;
        }
        EventNotificationService.notify(ProgramEventListener.class, ProgramEventListener::onPostProgramSave);
        return true;
    }
}
