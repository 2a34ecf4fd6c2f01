// Stand-in for the host platform's look and feel: its brand colour and the UIManager keys the screens read.
package com.ur.swing.g3;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class UniversalRobotsLookAndFeel {
    public static final Color UNIVERSAL_ROBOTS_BLUE = new Color(0, 110, 180);

    /** Called by the host once at start, before the screens are built. */
    public static void install() {
        UIManager.put("ErrorColor", new ColorUIResource(new Color(200, 30, 30)));
        UIManager.put("WarningColor", new ColorUIResource(new Color(230, 160, 0)));
        UIManager.put("TreeHeader.font", new FontUIResource("Dialog", Font.BOLD, 14));
        UIManager.put("Tree.font", new FontUIResource("Dialog", Font.PLAIN, 13));
        UIManager.put("TabbedPane.selected", new ColorUIResource(new Color(200, 220, 240)));
    }
}
