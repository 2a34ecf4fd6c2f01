// Stand-in for the host platform's run tab: a card holding the bound RunPanel and forwarding enter and exit to it.
package gui.polyscope;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.inject.Inject;

public class RunTab extends CardPanel {
    private final RunPanel runPanel;

    @Inject
    public RunTab(RunPanel runPanel) {
        this.runPanel = runPanel;
        add((Component) runPanel, BorderLayout.CENTER);
    }

    @Override
    public void enter(Object arg) {
        runPanel.enter(arg);
    }

    @Override
    public Object exit() {
        return runPanel.exit();
    }
}
