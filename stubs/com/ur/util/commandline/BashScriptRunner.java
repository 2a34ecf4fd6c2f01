// Stand-in for the host platform's shell script runner; only the low-level controller can be started here.
package com.ur.util.commandline;

import com.ur.view.hmc.ControllerSimulation;
import com.ur.view.hmc.LowLevelControllerStandIn;

import java.io.IOException;

public class BashScriptRunner {
    private final String script;

    public BashScriptRunner(String script) {
        this.script = script;
    }

    /** Starts the low-level controller stand-in in-process for a script naming URLLControl. */
    public void executeBackground() throws IOException {
        ControllerSimulation.log("bash: " + script);
        if (!script.contains("URLLControl")) {
            throw new IOException("No such program here: " + script);
        }
        LowLevelControllerStandIn.startIfNotListening();
    }
}
