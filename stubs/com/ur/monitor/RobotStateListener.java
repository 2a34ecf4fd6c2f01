// Stand-in for the host platform's robot state listener.
package com.ur.monitor;

public interface RobotStateListener {
    void updateRobotState(RobotState robotState);
}
