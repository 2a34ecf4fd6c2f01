// Stand-in for the host platform's blocking calls to the robot controller; acts on the controller stand-in.
package com.ur.view.hmc;

public class ControllerRPC {
    public void setRealRobotBlocking() {
        ControllerSimulation.change("set real robot", s -> s.realRobot = true);
    }
}
