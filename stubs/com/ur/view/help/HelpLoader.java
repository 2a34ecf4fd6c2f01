// Stand-in for the host platform's help system: it only records each component's help id.
package com.ur.view.help;

import com.ur.swing.help.HelpIconListener;

import javax.swing.JComponent;

public class HelpLoader {
    public static final String HELP_ID = "HelpId";

    public static void assignHelpId(JComponent component, String helpId) {
        component.putClientProperty(HELP_ID, helpId);
    }

    public static void updatePairInHelpMap(JComponent component, JComponent helpComponent, String helpId) {
        assignHelpId(component, helpId);
        assignHelpId(helpComponent, helpId);
    }

    public static void addIconClickedListener(HelpIconListener listener) {
        // No help icons are shown here, so no click is ever reported.
    }
}
