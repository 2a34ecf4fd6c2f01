// Stand-in for the host platform's joint modes. Ids rise from the modes without readings; a joint
// reports readings from SHUTTING_DOWN's id upward.
package com.ur.view.constants.dev;

public enum JointMode {
    NOT_RESPONDING(0), SHUTTING_DOWN(1), POWER_OFF(2), BOOTLOADER(3), BRAKE_RELEASE(4), IDLE(5), RUNNING(6);

    private final int id;

    JointMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Null for an id no constant has. */
    public static JointMode byId(int id) {
        for (JointMode each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        return null;
    }
}
