// Stand-in for the host platform's setup screen where plug-ins add setting panels.
package com.ur.swing.platform;

import com.ur.swing.CardPanel;

public interface SetupSite {
    void addPanel(CardPanel cardPanel);

    void addActionForPanel(ActionPanelDefinition actionPanelDefinition);

    void internalSwitchTo(Class<? extends CardPanel> settingsTabClass);
}
