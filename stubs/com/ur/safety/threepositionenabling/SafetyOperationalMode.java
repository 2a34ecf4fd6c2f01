// Stand-in for the host platform's safety operational modes.
package com.ur.safety.threepositionenabling;

public enum SafetyOperationalMode {
    MANUAL, AUTOMATIC
}
