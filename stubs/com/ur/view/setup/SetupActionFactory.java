// Stand-in for the host platform's maker of the Setup screen's contributed buttons' actions.
package com.ur.view.setup;

import com.ur.swing.FlipManager;
import com.ur.swing.flippable.FlippablePanel;
import com.ur.swing.platform.ActionPanelDefinition;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class SetupActionFactory {
    private FlippablePanel innerPanel;

    public void setFlipManagers(FlippablePanel innerPanel, FlipManager outer) {
        this.innerPanel = innerPanel;
    }

    /** Shows the definition's card in the inner panel. */
    public Action createContributedAction(final ActionPanelDefinition definition) {
        return new AbstractAction(definition.getTitle()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                innerPanel.switchTo(definition.getCardPanel().getClass());
            }
        };
    }
}
