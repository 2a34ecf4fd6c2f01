// Stand-in for the host platform's default program setup card: a title only.
package com.ur.polyscope.defaultprogram.api;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;

public class G3DefaultProgramTab extends CardPanel {
    public G3DefaultProgramTab() {
        add(new JLabel("Default Program"), BorderLayout.NORTH);
    }
}
