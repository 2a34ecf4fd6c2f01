// Stand-in for the host platform's installation's features card: a plain card with a title label.
package com.ur.view.geometric.feature;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class G3FeaturesCardPanel extends CardPanel {

    public G3FeaturesCardPanel() {
        add(new JLabel("Features", SwingConstants.CENTER), BorderLayout.NORTH);
    }
}
