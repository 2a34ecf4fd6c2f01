// Stand-in for the host platform's joint position vector.
package com.ur.monitor.model;

public class JointPositionVector {
    private final double[] positions = new double[6];

    public double getJoint(int joint) {
        return positions[joint];
    }

    public void setJoint(int joint, double position) {
        positions[joint] = position;
    }
}
