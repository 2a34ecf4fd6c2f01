/*
 * Holds the latest low-level robot readings in public per-joint arrays and delivers them to
 * subscribed listeners on the Swing event thread. A producer fills the fields and calls
 * notifyAllSubscribers, which queues at most one pending notification. Calls made while one is
 * pending are dropped, so listeners read whatever values the object holds when the queued task
 * runs.
 */
package com.ur.g3.expert;

import com.ur.monitor.RobotState;
import com.ur.util.logging.Log;
import com.ur.view.constants.dev.JointMode;

import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.SwingUtilities;

public class LowLevelRobotState extends RobotState
{
    public static final int VELOCITY_INDEX_COUNT = 8;
    public static final int JOINT_COUNT = 6;

    public boolean emptyCommandBuffer = true;

    public String feedback;

    public int[] processorCode = new int[2];

    public float mainVoltage;

    public int[] jointErrorCode = new int[JOINT_COUNT];
    public int[] selfTestStatus = new int[JOINT_COUNT];
    public double[] kTau = new double[JOINT_COUNT];
    public double[] tauAverage = new double[JOINT_COUNT];
    /**
     * Indexed first by joint (6), then by one of 8 velocity slots.
     */
    public double[][] compensatedFriction = new double[JOINT_COUNT][VELOCITY_INDEX_COUNT];
    public int toolErrorCode;

    public int[] selfTestVersion = new int[JOINT_COUNT];

    boolean hasBeenHandled = true;

    /**
     * Copy-on-write lets listeners subscribe or unsubscribe while a notification is iterating, and
     * a listener added twice is held only once.
     */
    private CopyOnWriteArraySet<LowLevelRobotStateListener> lowLevelRobotStateListenerSet;

    public LowLevelRobotState()
    {
        super(true);
        lowLevelRobotStateListenerSet = new CopyOnWriteArraySet<LowLevelRobotStateListener>();
    }

    public void subscribe(LowLevelRobotStateListener lowLevelRobotStateListener)
    {
        lowLevelRobotStateListenerSet.add(lowLevelRobotStateListener);
    }

    public boolean unsubscribe(LowLevelRobotStateListener lowLevelRobotStateListener)
    {
        return lowLevelRobotStateListenerSet.remove(lowLevelRobotStateListener);
    }

    private synchronized boolean getHasBeenHandled()
    {
        return hasBeenHandled;
    }

    private synchronized void setHasBeenHandled(boolean state)
    {
        hasBeenHandled = state;
    }

    /**
     * An exception from one listener is logged under that listener's class name, and the remaining
     * listeners are still called.
     */
    private synchronized void handleRobotStateSwingThreadSafe()
    {
        for (LowLevelRobotStateListener lowLevelRobotStateListener : lowLevelRobotStateListenerSet)
        {
            try
            {
                lowLevelRobotStateListener.updateRobotState(this);
            }
            catch(Exception e)
            {
                Log.error(lowLevelRobotStateListener.getClass().getName(), e);
            }
        }
    }

    public void notifyAllSubscribers()
    {
        if (getHasBeenHandled()) //never called before or already handled
        {
            setHasBeenHandled(false);  //only one notification is queued on the event thread at a time
            // the flag is reset once the listeners have been notified
            Runnable doWorkRunnable =
                    new Runnable()
                    {
                        public void run()
                        {
                            handleRobotStateSwingThreadSafe();
                            setHasBeenHandled(true);
                        }
                    };
            SwingUtilities.invokeLater(doWorkRunnable);
        }
    }

    /**
     * joint indexes the jointMode array from RobotState; an index outside its range throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean isJointPowered(int joint)
    {
        return jointMode[joint] != JointMode.POWER_OFF.getId();
    }
}
