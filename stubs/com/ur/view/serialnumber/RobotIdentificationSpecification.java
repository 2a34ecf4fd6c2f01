// Stand-in for the host platform's check that the robot identification is set (settings key robot.identification).
package com.ur.view.serialnumber;

import com.ur.view.Settings;

public class RobotIdentificationSpecification {

    public boolean isSpecified() {
        return !Settings.get("robot.identification", "").isEmpty();
    }
}
