// Stand-in for the host platform's I/O tab: a plain card with a title label.
package com.ur.polyscope.oldio;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class IOTab extends CardPanel {

    public IOTab() {
        add(new JLabel("I/O", SwingConstants.CENTER), BorderLayout.NORTH);
    }
}
