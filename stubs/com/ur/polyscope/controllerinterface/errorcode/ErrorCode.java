// Stand-in for the host platform's controller error codes.
package com.ur.polyscope.controllerinterface.errorcode;

public enum ErrorCode {
    NO_ERROR(0, "No error"),
    UNKNOWN_COMMAND(1, "Unknown command"),
    REFUSED_IN_MODE(2, "Command refused in the current mode"),
    INVALID_ARGUMENT(3, "Invalid argument");

    private final int id;
    private final String text;

    ErrorCode(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    /** Null for an id no constant has. */
    public static ErrorCode byId(int id) {
        for (ErrorCode each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        return null;
    }
}
