// Stand-in for the host platform's reactive robot mode: control mode and whether a program runs.
package com.ur.monitor.model;

import com.ur.view.constants.runtime.ControlMode;

public class RobotMode {
    private final ControlMode controlMode;
    private final boolean programRunning;

    public RobotMode(ControlMode controlMode, boolean programRunning) {
        this.controlMode = controlMode;
        this.programRunning = programRunning;
    }

    public ControlMode getControlMode() {
        return controlMode;
    }

    public Boolean isProgramRunning() {
        return programRunning;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RobotMode && ((RobotMode) o).controlMode == controlMode && ((RobotMode) o).programRunning == programRunning;
    }

    @Override
    public int hashCode() {
        return controlMode.hashCode() * 2 + (programRunning ? 1 : 0);
    }

    @Override
    public String toString() {
        return controlMode + (programRunning ? ", program running" : "");
    }
}
