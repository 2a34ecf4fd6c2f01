// Stand-in for the host platform's start-up load of the default program named in the settings.
package com.ur.polyscope.defaultprogram.api;

import com.ur.disk.Directories;
import com.ur.util.logging.Log;
import com.ur.view.Settings;

import gui.polyscope.DashBoard;
import gui.program.ProgramRootNode;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

public class LoadProgramOnStartup {
    private final DefaultProgramAPI defaultProgramAPI;

    @Inject
    public LoadProgramOnStartup(DefaultProgramAPI defaultProgramAPI) {
        this.defaultProgramAPI = defaultProgramAPI;
    }

    /** Loads programs/<program.load.on.startup> into the dashboard and plays it when auto start is enabled. */
    public void load() {
        File file = new File(Directories.programs(), Settings.get("program.load.on.startup", ""));
        try {
            DashBoard.setProgram(ProgramRootNode.load(file));
        } catch (IOException e) {
            Log.error("Could not load the default program " + file, e);
            return;
        }
        if (defaultProgramAPI.isAutoStartProgramEnabled()) {
            DashBoard.play();
        }
    }
}
