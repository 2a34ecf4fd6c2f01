// Stand-in for the host platform's veto on leaving the installation while the safety card has errors.
package com.ur.safety.monitor;

import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTab;
import com.ur.safety.SafetyTextResource;

import gui.tree.TreePanel;

public class ErrorsExistInSafety implements TreePanel.VetoOnExit {
    private final SafetyTab safetyTab;
    private final SafetyTextResource textResource;

    public ErrorsExistInSafety(SafetyTab safetyTab, SafetySetup caretaker, SafetyTextResource textResource) {
        this.safetyTab = safetyTab;
        this.textResource = textResource;
    }

    @Override
    public String vetoMessage() {
        return safetyTab.hasErrors() ? textResource.errorsExistInSafety() : null;
    }
}
