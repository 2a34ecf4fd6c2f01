// Stand-in for the host platform's robot message listener.
package com.ur.log.logentry.robotmessage;

public interface RobotMessageListener {
    void handleRobotMessage(RobotMessage robotMessage);
}
