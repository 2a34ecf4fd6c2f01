// Stand-in for the host platform's widget maker.
package com.ur.swing;

import javax.swing.Action;
import javax.swing.JButton;

public class WidgetFactory {

    public JButton createButton(Action action) {
        return new JButton(action);
    }
}
