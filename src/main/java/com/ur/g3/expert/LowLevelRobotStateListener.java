/*
 * Callback that receives the shared LowLevelRobotState when notifyAllSubscribers' queued task
 * runs.
 */
package com.ur.g3.expert;

public interface LowLevelRobotStateListener
{
    public void updateRobotState(LowLevelRobotState lowLevelRobotState);
}
