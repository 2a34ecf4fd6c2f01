// Stand-in for the host platform's robot message kinds.
package com.ur.view.constants.comm;

public enum RobotMessageType {
    ERROR_CODE(1);

    private final int id;

    RobotMessageType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Null for an id no constant has. */
    public static RobotMessageType byId(int id) {
        for (RobotMessageType each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        return null;
    }
}
