// Stand-in for the host platform's service that opens the robot initialization screen on the main flip manager.
package com.ur.polyscope.initializerobot;

import com.ur.polyscope.oldinitializerobot.RobotInitializationPanel;
import com.ur.swing.FlipManager;
import com.ur.swing.card.SetFlipManager;

import javax.inject.Singleton;

@Singleton
public class RobotInitializationService implements SetFlipManager {
    private FlipManager flipManager = new FlipManager.DummyFlipManager();

    @Override
    public void setFlipManager(FlipManager flipManager) {
        this.flipManager = flipManager;
    }

    public void showInitialization() {
        if (!(flipManager.getCurrentCard() instanceof RobotInitializationPanel)) {
            flipManager.stackCurrentCardAndSwitchTo(RobotInitializationPanel.class, null);
        }
    }
}
