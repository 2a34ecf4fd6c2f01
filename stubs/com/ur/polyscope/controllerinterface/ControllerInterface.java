// Stand-in for the host platform's script interface to the robot controller; acts on the controller stand-in.
package com.ur.polyscope.controllerinterface;

import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.runtime.ControlMode;
import com.ur.view.hmc.ControllerSimulation;

public class ControllerInterface {
    /** Logs the script; "power off", "power on", "brake release", "teach_mode()" and "end_teach_mode()" change the state. */
    public void runScript(String script) {
        ControllerSimulation.change("script: " + script, s -> {
            switch (script.trim()) {
                case "power off":
                    s.robotMode = RobotMode.POWER_OFF;
                    ControllerSimulation.setJointModes(s, JointMode.POWER_OFF);
                    break;
                case "power on":
                    s.robotMode = RobotMode.IDLE;
                    ControllerSimulation.setJointModes(s, JointMode.IDLE);
                    break;
                case "brake release":
                    ControllerSimulation.setJointModes(s, JointMode.BRAKE_RELEASE);
                    break;
                case "teach_mode()":
                    s.controlMode = ControlMode.TEACH;
                    break;
                case "end_teach_mode()":
                    s.controlMode = ControlMode.POSITION;
                    break;
                default:
                    break;
            }
        });
    }
}
