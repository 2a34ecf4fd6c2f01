// Stand-in for the host platform's robot modes.
package com.ur.view.constants.dev;

public enum RobotMode {
    DISCONNECTED(0), BOOTING(1), POWER_OFF(2), POWER_ON(3), IDLE(4), RUNNING(5);

    private final int id;

    RobotMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Null for an id no constant has. */
    public static RobotMode byId(int id) {
        for (RobotMode each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        return null;
    }
}
