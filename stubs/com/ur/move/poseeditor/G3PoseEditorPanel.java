// Stand-in for the host platform's pose editor card: a plain card with a title label.
package com.ur.move.poseeditor;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class G3PoseEditorPanel extends CardPanel implements PoseEditorPanel {

    public G3PoseEditorPanel() {
        add(new JLabel("Pose Editor", SwingConstants.CENTER), BorderLayout.NORTH);
    }
}
