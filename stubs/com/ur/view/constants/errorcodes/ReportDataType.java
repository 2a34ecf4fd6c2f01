// Stand-in for the host platform's types of the value a robot message carries.
package com.ur.view.constants.errorcodes;

public enum ReportDataType {
    NONE(0), STRING(1);

    private final int id;

    ReportDataType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Null for an id no constant has. */
    public static ReportDataType byId(int id) {
        for (ReportDataType each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        return null;
    }
}
