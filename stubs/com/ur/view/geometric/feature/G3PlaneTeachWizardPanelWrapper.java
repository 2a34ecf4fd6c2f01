// Stand-in for the host platform's plane teach wizard tab wrapper: a plain card with a title label.
package com.ur.view.geometric.feature;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class G3PlaneTeachWizardPanelWrapper extends CardPanel {

    public G3PlaneTeachWizardPanelWrapper() {
        add(new JLabel("Plane Teach Wizard", SwingConstants.CENTER), BorderLayout.NORTH);
    }
}
