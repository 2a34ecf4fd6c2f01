// Stand-in for the host platform's recovery move controls (a plain placeholder card).
package gui.main;

import com.ur.swing.CardPanel;

import javax.swing.JLabel;

public class RecoveryMovePanel extends CardPanel {
    public RecoveryMovePanel() {
        add(new JLabel("Recovery move"));
    }
}
