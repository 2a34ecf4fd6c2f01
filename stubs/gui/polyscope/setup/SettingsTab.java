// Stand-in for the host platform's installation settings card: a title only.
package gui.polyscope.setup;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;

public class SettingsTab extends CardPanel {
    public SettingsTab() {
        add(new JLabel("Settings"), BorderLayout.NORTH);
    }
}
