// Stand-in for the host platform's setup screen where plug-ins add setting panels.
package com.ur.swing.platform;

public interface SetupSite {
    void addActionForPanel(ActionPanelDefinition actionPanelDefinition);
}
