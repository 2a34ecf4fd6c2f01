// Stand-in for the host platform's veto on leaving the installation while its safety differs from the controller's.
package com.ur.safety.monitor;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetyTextResource;

import gui.tree.TreePanel;

public class SafetyIsDifferentFromController implements TreePanel.VetoOnExit {
    private final SafetySettingsLookupService safetyProvider;
    private final SafetyTextResource textResource;

    public SafetyIsDifferentFromController(SafetySettingsLookupService safetyProvider, SafetyTextResource textResource) {
        this.safetyProvider = safetyProvider;
        this.textResource = textResource;
    }

    @Override
    public String vetoMessage() {
        return safetyProvider.isAppliedToController() ? null : textResource.safetyDiffersFromController();
    }
}
