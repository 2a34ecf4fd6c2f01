// Stand-in for the host platform's auto-move tab: a plain card with a title label.
package com.ur.move.automove;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class AutoMoveTab extends CardPanel {

    public AutoMoveTab() {
        add(new JLabel("Auto Move", SwingConstants.CENTER), BorderLayout.NORTH);
    }
}
