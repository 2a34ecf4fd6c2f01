// Stand-in for the host platform's payload view of the robot initialization screen.
package com.ur.polyscope.application;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class PayloadViewComponent implements ViewComponent {
    private final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));

    public PayloadViewComponent() {
        panel.add(new JLabel("Payload (kg)"));
        panel.add(new JSpinner(new SpinnerNumberModel(0.0, 0.0, 10.0, 0.1)));
        panel.setMaximumSize(new Dimension(700, 40));
    }

    @Override
    public JComponent asComponent() {
        return panel;
    }
}
