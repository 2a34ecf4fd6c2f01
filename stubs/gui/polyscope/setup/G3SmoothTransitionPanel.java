// Stand-in for the host platform's smooth transition setup card: a title only.
package gui.polyscope.setup;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;

public class G3SmoothTransitionPanel extends CardPanel {
    public G3SmoothTransitionPanel() {
        add(new JLabel("Smooth Transition"), BorderLayout.NORTH);
    }
}
