// Stand-in for the host platform's I/O names setup card: a title only.
package com.ur.polyscope.oldio;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;

public class G3IONamesTab extends CardPanel {
    public G3IONamesTab() {
        add(new JLabel("I/O Setup"), BorderLayout.NORTH);
    }
}
