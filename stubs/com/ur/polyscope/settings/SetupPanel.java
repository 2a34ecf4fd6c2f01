// Stand-in for the host platform's Setup screen card: it holds the bound SettingsPanel and forwards
// setFlipManager, enter and exit to it.
package com.ur.polyscope.settings;

import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;

import java.awt.BorderLayout;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SetupPanel extends CardPanel {
    private final SettingsPanel settingsPanel;

    @Inject
    public SetupPanel(SettingsPanel settingsPanel) {
        this.settingsPanel = settingsPanel;
        add(settingsPanel, BorderLayout.CENTER);
    }

    @Override
    public void setFlipManager(FlipManager flipManager) {
        super.setFlipManager(flipManager);
        settingsPanel.setFlipManager(flipManager);
    }

    @Override
    public void enter(Object arg) {
        settingsPanel.enter(arg);
    }

    @Override
    public Object exit() {
        return settingsPanel.exit();
    }
}
