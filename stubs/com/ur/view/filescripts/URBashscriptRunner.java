// Stand-in for the host platform's controller start and stop scripts; acts on the controller stand-in.
package com.ur.view.filescripts;

import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.hmc.ControllerSimulation;

public class URBashscriptRunner {
    public static void stopController() {
        ControllerSimulation.change("stop controller", s -> {
            s.robotMode = RobotMode.DISCONNECTED;
            ControllerSimulation.setJointModes(s, JointMode.NOT_RESPONDING);
        });
    }

    /** The controller boots and then reports the arm powered off. */
    public static void startController() {
        ControllerSimulation.change("start controller", s -> s.robotMode = RobotMode.BOOTING);
    }
}
