// Stand-in for the host platform's safety modes.
package com.ur.view.constants.dev;

public enum SafetyMode {
    NORMAL(1), REDUCED(2), PROTECTIVE_STOP(3), RECOVERY(4), VALIDATE_JOINT_ID(5), FAULT(6);

    private final int id;

    SafetyMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Null for an id no constant has. */
    public static SafetyMode byId(int id) {
        for (SafetyMode each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        return null;
    }
}
