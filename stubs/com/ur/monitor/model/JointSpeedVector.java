// Stand-in for the host platform's joint speed vector.
package com.ur.monitor.model;

public class JointSpeedVector {
    private final double[] speeds;

    public JointSpeedVector(double[] speeds) {
        this.speeds = speeds.clone();
    }

    public double getJoint(int joint) {
        return speeds[joint];
    }
}
