// Stand-in for the host platform's popup message (balloon tip) maker; no popups are shown here.
package com.ur.swing;

import javax.swing.JComponent;

public class DisplayMessageFactory {

    public static void registerDefaultComponent(JComponent component) {
        // Popups would be anchored to this component; none are shown.
    }

    public static void closeAllPopups() {
        // No popups are open.
    }
}
