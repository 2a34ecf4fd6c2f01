// Stand-in for the host platform's calibration tab: a plain card with a title label.
package com.ur.polyscope.calibration;

import com.ur.swing.CardPanel;
import com.ur.view.hmc.ControllerSimulation;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class MainCalibration extends CardPanel {

    public MainCalibration() {
        add(new JLabel("Calibration", SwingConstants.CENTER), BorderLayout.NORTH);
    }

    /** The calibration backend is the controller stand-in; starting it is only logged. */
    public void startBackend() {
        ControllerSimulation.log("start calibration backend");
    }
}
