// Stand-in for the host platform's robot message sources.
package com.ur.view.constants.errorcodes;

public enum MessageSource {
    JOINT_0(0), JOINT_1(1), JOINT_2(2), JOINT_3(3), JOINT_4(4), JOINT_5(5), TOOL(6), UA(7), UB(8);

    private final int id;

    MessageSource(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Null for an id no constant has. */
    public static MessageSource byId(int id) {
        for (MessageSource each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        return null;
    }
}
