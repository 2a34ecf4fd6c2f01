// Stand-in for the host platform's header label showing the safety operational mode.
package com.ur.polyscope.viewfacade.safety;

import com.ur.safety.SafetyOperationalModeService;
import com.ur.util.event.EventNotificationService;

import javax.inject.Inject;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class SafetyOperationalModeIndicator {
    private final SafetyOperationalModeService service;

    @Inject
    public SafetyOperationalModeIndicator(SafetyOperationalModeService service) {
        this.service = service;
    }

    /** A label that follows every operational mode change. */
    public JComponent createIndicator() {
        final JLabel label = new JLabel("Mode: " + service.getMode());
        label.setName("operationalModeIndicator");
        EventNotificationService.register(label, SafetyOperationalModeService.OperationalModeListener.class,
                (oldValue, newValue) -> SwingUtilities.invokeLater(() -> label.setText("Mode: " + newValue)));
        return label;
    }
}
