// Stand-in for the host platform's new-program card: a plain card with a title label.
package gui.polyscope.program;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class NewProgramPanel extends CardPanel {

    public NewProgramPanel() {
        add(new JLabel("New Program", SwingConstants.CENTER), BorderLayout.NORTH);
    }
}
