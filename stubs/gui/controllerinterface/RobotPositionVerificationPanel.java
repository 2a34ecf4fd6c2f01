// Stand-in for the host platform's robot position verification card: a plain card with a title label.
package gui.controllerinterface;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class RobotPositionVerificationPanel extends CardPanel {

    public RobotPositionVerificationPanel() {
        add(new JLabel("Robot Position Verification", SwingConstants.CENTER), BorderLayout.NORTH);
    }
}
