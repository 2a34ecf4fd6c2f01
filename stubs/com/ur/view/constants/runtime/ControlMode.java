// Stand-in for the host platform's controller control modes.
package com.ur.view.constants.runtime;

public enum ControlMode {
    POSITION, TEACH
}
