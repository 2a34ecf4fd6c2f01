// Stand-in for the host platform's safety texts.
package com.ur.safety;

public class SafetyTextResource {
    public String errorsExistInSafety() {
        return "The safety settings have errors and were not applied.";
    }

    public String safetyDiffersFromController() {
        return "The safety settings differ from those the controller uses.";
    }
}
