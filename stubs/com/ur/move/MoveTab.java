// Stand-in for the host platform's move tab: a plain card with a title label.
package com.ur.move;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class MoveTab extends CardPanel {

    public MoveTab() {
        add(new JLabel("Move", SwingConstants.CENTER), BorderLayout.NORTH);
    }
}
