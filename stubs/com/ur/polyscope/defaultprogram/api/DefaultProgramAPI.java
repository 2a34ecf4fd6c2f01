// Stand-in for the host platform's default-program settings (program.load.on.startup, program.auto.start).
package com.ur.polyscope.defaultprogram.api;

import com.ur.view.Settings;

public class DefaultProgramAPI {

    public boolean isLoadProgramOnStartup() {
        return !Settings.get("program.load.on.startup", "").isEmpty();
    }

    public boolean isAutoStartProgramConfigured() {
        return !Settings.get("program.auto.start", "").isEmpty();
    }

    public boolean isAutoStartProgramEnabled() {
        return Boolean.parseBoolean(Settings.get("program.auto.start", "false"));
    }
}
