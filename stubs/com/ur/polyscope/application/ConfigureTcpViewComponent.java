// Stand-in for the host platform's TCP configuration view of the robot initialization screen.
package com.ur.polyscope.application;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class ConfigureTcpViewComponent implements ViewComponent {
    private final JLabel label = new JLabel("TCP: tool flange");

    @Override
    public JComponent asComponent() {
        return label;
    }
}
