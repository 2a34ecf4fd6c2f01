// Stand-in for the host platform's Swing helpers.
package com.ur.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JScrollPane;

public class GuiUtilities {
    private static final int LARGE_SCROLLBAR_WIDTH = 30;

    public static void setFontForContainerRecursive(Container container, Font font) {
        for (Component each : container.getComponents()) {
            each.setFont(font);
            if (each instanceof Container) {
                setFontForContainerRecursive((Container) each, font);
            }
        }
    }

    /** Finger-sized scrollbars for the touch screen. */
    public static void setScrollbarWidthLarge(JScrollPane scrollPane) {
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(LARGE_SCROLLBAR_WIDTH, 0));
        scrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(0, LARGE_SCROLLBAR_WIDTH));
    }
}
