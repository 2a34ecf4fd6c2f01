// Stand-in for the host platform's play, pause and stop buttons of the footer, acting on the dashboard.
package com.ur.program.control;

import gui.polyscope.DashBoard;

import java.awt.FlowLayout;

import javax.inject.Singleton;
import javax.swing.JButton;
import javax.swing.JPanel;

@Singleton
public class ProgramControlsPanel extends JPanel {
    private final JButton[] buttons = {button("Play", DashBoard::play), button("Pause", DashBoard::pause),
            button("Stop", DashBoard::stopProgram)};

    public ProgramControlsPanel() {
        super(new FlowLayout(FlowLayout.CENTER, 2, 0));
        for (JButton each : buttons) {
            add(each);
        }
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
