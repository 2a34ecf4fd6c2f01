package com.ur.g3.dashboardservercontributions;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.monitor.RobotState;

/**
 * The dashboard command "robotmode", answered with the robot mode of the latest robot state, e.g.
 * "Robotmode: RUNNING".
 */
public class RobotModeAction implements DashBoardAction {

    @Override
    public String getCommand() {
        return "robotmode";
    }

    @Override
    public String execute(String line) {
        return "Robotmode: " + RobotState.getLatestRobotState().robotMode;
    }
}
