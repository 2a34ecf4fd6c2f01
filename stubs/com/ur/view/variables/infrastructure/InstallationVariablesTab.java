// Stand-in for the host platform's installation variables card: a title only.
package com.ur.view.variables.infrastructure;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;

public class InstallationVariablesTab extends CardPanel {
    public InstallationVariablesTab() {
        add(new JLabel("Variables"), BorderLayout.NORTH);
    }
}
