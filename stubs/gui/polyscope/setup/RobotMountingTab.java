// Stand-in for the host platform's robot mounting setup card: a title only.
package gui.polyscope.setup;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;

public class RobotMountingTab extends CardPanel {
    public RobotMountingTab() {
        add(new JLabel("Mounting"), BorderLayout.NORTH);
    }
}
