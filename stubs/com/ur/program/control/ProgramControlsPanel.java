// Stand-in for the host platform's play, pause and stop buttons of the footer, acting on the dashboard.
package com.ur.program.control;

import com.ur.polyscope.viewfacade.footercontrols.ControlsSite.DashboardOptions;
import com.ur.swing.ToolbarSite;

import gui.polyscope.DashBoard;

import java.awt.FlowLayout;

import javax.inject.Singleton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

@Singleton
public class ProgramControlsPanel extends JPanel {
    private final JButton[] buttons = {button("Play", DashBoard::play), button("Pause", DashBoard::pause),
            button("Stop", DashBoard::stopProgram)};
    private ToolbarSite site;

    public ProgramControlsPanel() {
        super(new FlowLayout(FlowLayout.CENTER, 2, 0));
        for (JButton each : buttons) {
            add(each);
        }
        // Once inside the footer, registers the simulation switch there as its left-side tool panel.
        addHierarchyListener(e -> {
            ToolbarSite footer = (ToolbarSite) SwingUtilities.getAncestorOfClass(ToolbarSite.class, this);
            if (footer != null && footer != site) {
                site = footer;
                footer.addToolPanel(DashboardOptions.SimulationModeSwitch.name(), new SimulationModeSwitch());
            }
        });
    }

    private static JButton button(String text, Runnable command) {
        JButton button = new JButton(text);
        button.setName(text.toLowerCase() + ".ProgramControlsPanel");
        button.addActionListener(e -> command.run());
        return button;
    }

    public void showControls(boolean show) {
        for (JButton each : buttons) {
            each.setVisible(show);
        }
    }

    public void enableButtons(boolean enable) {
        for (JButton each : buttons) {
            each.setEnabled(enable);
        }
    }
}
