// Stand-in for the host platform's low-level controller message types.
package com.ur.view.constants.comm;

public enum MessageType {
    ROBOT_STATE(1), ROBOT_MESSAGE(2);

    private final int id;

    MessageType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
