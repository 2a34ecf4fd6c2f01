// Stand-in for the host platform's robot state as the controller reports it.
package com.ur.monitor;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.JointSpeedVector;
import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.runtime.ControlMode;
import com.ur.view.hmc.ControllerSimulation;

public class RobotState {
    public static final int JOINTS = 6;

    public boolean realRobot;
    public RobotMode robotMode = RobotMode.DISCONNECTED;
    public SafetyMode masterSafetyState = SafetyMode.NORMAL;
    public ControlMode controlMode = ControlMode.POSITION;
    public int[] jointMode = new int[JOINTS];
    public JointPositionVector jointPosition = new JointPositionVector();
    public JointSpeedVector jointSpeed = new JointSpeedVector(new double[JOINTS]);
    public float[] jointCurrent = new float[JOINTS];
    public float[] jointVoltage = new float[JOINTS];
    public float[] jointMotorTemperature = new float[JOINTS];
    public float[] jointMicroTemperature = new float[JOINTS];
    public JointMode toolMode = JointMode.NOT_RESPONDING;
    public int[] toolIn = new int[2];
    public float toolVoltage48V;
    public float toolCurrent;
    public float toolTemperature;
    public int[] digitalIn = new int[8];
    public int[] digitalOut = new int[8];
    /** Board inputs 0 and 1, tool inputs 2 and 3. */
    public double[] analogIn = new double[4];
    public double[] analogOut = new double[2];
    public float masterTemperature;
    public float robotVoltage48V;
    public float masterIOCurrent;
    public float robotCurrent;
    public double speedFraction;
    public double speedFractionLimit = 1.0;
    public double speedScaling = 1.0;
    public boolean programRunning;
    public boolean programPaused;

    public RobotState(boolean realRobot) {
        this.realRobot = realRobot;
    }

    /** The state the in-process controller stand-in holds. */
    public static RobotState getLatestRobotState() {
        return ControllerSimulation.latest();
    }

    /** Bits 0-7 are the board's inputs, bits 8-9 the tool's. */
    public void setDigitalIn(int bits) {
        unpack(bits, digitalIn, 0);
        unpack(bits, toolIn, 8);
    }

    public void setDigitalOut(int bits) {
        unpack(bits, digitalOut, 0);
    }

    private static void unpack(int bits, int[] target, int firstBit) {
        for (int i = 0; i < target.length; i++) {
            target[i] = (bits >> (firstBit + i)) & 1;
        }
    }
}
