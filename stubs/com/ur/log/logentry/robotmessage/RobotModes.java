// Stand-in for the host platform's robot mode texts and checks.
package com.ur.log.logentry.robotmessage;

import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.polyscope.JointModes;

public class RobotModes {
    /** The safety mode when it is not NORMAL, else brake release, else the robot mode. */
    public static String getRobotStateString(RobotMode robotMode, SafetyMode safetyMode, int[] jointModes) {
        if (safetyMode != SafetyMode.NORMAL) {
            return String.valueOf(safetyMode);
        }
        if (isInBreakRelease(jointModes)) {
            return JointModes.getString(JointMode.BRAKE_RELEASE).toUpperCase();
        }
        return String.valueOf(robotMode);
    }

    public static boolean isInBreakRelease(int[] jointModes) {
        for (int each : jointModes) {
            if (each == JointMode.BRAKE_RELEASE.getId()) {
                return true;
            }
        }
        return false;
    }
}
