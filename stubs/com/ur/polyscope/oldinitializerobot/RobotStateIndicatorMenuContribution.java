// Stand-in for the host platform's robot state indicator in the top menu bar: the current robot mode.
package com.ur.polyscope.oldinitializerobot;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.util.event.EventNotificationService;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class RobotStateIndicatorMenuContribution extends JLabel {

    public RobotStateIndicatorMenuContribution() {
        setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        show(RobotState.getLatestRobotState());
        EventNotificationService.register(this, RobotStateListener.class,
                state -> SwingUtilities.invokeLater(() -> show(state)));
    }

    private void show(RobotState state) {
        setText(state == null ? "Robot: unknown" : "Robot: " + state.robotMode);
    }
}
