// Stand-in for the host platform's report levels.
package com.ur.view.constants.errorcodes;

public enum ReportLevel {
    INFO(0), WARNING(1), FAULT(2);

    private final int id;

    ReportLevel(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Null for an id no constant has. */
    public static ReportLevel byId(int id) {
        for (ReportLevel each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        return null;
    }
}
