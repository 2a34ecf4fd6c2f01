// Stand-in for the host platform's restricted points that a lock and the user role guard.
package com.ur.polyscope.security;

import com.ur.security.RestrictedPoint;

public enum LockableRestrictedPoint implements RestrictedPoint {
    RUN_PROGRAM, EDIT_PROGRAM, INSTALLATION, MOVE, SETUP, EXPERT, SHUTDOWN, REPORT_EXPORT, PASSWORD, SOFTWARE_UPDATE,
    NETWORK, TIME, SETTINGS_EXTENSIONS
}
