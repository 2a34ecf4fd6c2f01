// Stand-in for the host platform's new-calibration card: a plain card with a title label.
package com.ur.polyscope.calibration;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class G3NewCalibration extends CardPanel {

    public G3NewCalibration() {
        add(new JLabel("New Calibration", SwingConstants.CENTER), BorderLayout.NORTH);
    }
}
