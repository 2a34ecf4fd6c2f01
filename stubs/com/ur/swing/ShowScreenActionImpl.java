// Stand-in for the host platform's screen action: performBefore, then switch (or stack) to its card.
package com.ur.swing;

import com.ur.swing.card.SetFlipManager;

import java.awt.event.ActionEvent;

public class ShowScreenActionImpl extends InterceptableAction implements ShowScreenAction, SetFlipManager {
    private final Class<? extends CardPanel> target;
    private final boolean stack;
    private FlipManager flipManager;

    public ShowScreenActionImpl(Class<? extends CardPanel> target, FlipManager flipManager, boolean stack) {
        this.target = target;
        this.flipManager = flipManager;
        this.stack = stack;
    }

    public void setFlipManager(FlipManager flipManager) {
        this.flipManager = flipManager;
    }

    protected void performBefore() {
    }

    @Override
    protected void perform(ActionEvent e) {
        performBefore();
        if (stack) {
            flipManager.stackCurrentCardAndSwitchTo(target);
        } else {
            flipManager.switchTo(target);
        }
    }
}
