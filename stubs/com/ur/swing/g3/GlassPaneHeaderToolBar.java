// Stand-in for the host platform's header toolbar laid over the top of the main window.
package com.ur.swing.g3;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class GlassPaneHeaderToolBar {
    private static final JPanel BAR = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 4));

    /** Called by the host once: the toolbar becomes the top of the frame's glass pane. */
    public static void install(JFrame frame) {
        JPanel glassPane = new JPanel(new BorderLayout());
        glassPane.setOpaque(false);
        BAR.setOpaque(false);
        glassPane.add(BAR, BorderLayout.NORTH);
        frame.setGlassPane(glassPane);
        glassPane.setVisible(true);
    }

    public static void addToToolBar(JComponent component) {
        BAR.add(component);
        BAR.revalidate();
        BAR.repaint();
    }

    public static void removeFromToolBar(JComponent component) {
        BAR.remove(component);
        BAR.revalidate();
        BAR.repaint();
    }
}
