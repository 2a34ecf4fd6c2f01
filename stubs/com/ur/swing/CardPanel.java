// Stand-in for the host platform's screen card: a BorderLayout panel entered and exited by its FlipManager.
package com.ur.swing;

import com.ur.swing.card.SetFlipManager;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class CardPanel extends JPanel implements SetFlipManager {
    protected FlipManager flipManager = new FlipManager.DummyFlipManager();

    public CardPanel() {
        super(new BorderLayout());
    }

    public void setFlipManager(FlipManager flipManager) {
        this.flipManager = flipManager;
    }

    public void enter(Object arg) {
    }

    public Object exit() {
        return null;
    }

    public boolean switchTo(Class<? extends CardPanel> type) {
        return flipManager.switchTo(type);
    }

    public boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> type, Object state) {
        return flipManager.stackCurrentCardAndSwitchTo(type, state);
    }

    public void resetAll() {
        flipManager.resetAll();
    }

    public void navigateBack() {
        flipManager.navigateBack();
    }
}
