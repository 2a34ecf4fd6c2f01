// Stand-in for the host platform's program editor card: a plain card with a title label.
package gui.polyscope.program;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ProgramPanel extends CardPanel {

    public ProgramPanel() {
        add(new JLabel("Program", SwingConstants.CENTER), BorderLayout.NORTH);
    }
}
