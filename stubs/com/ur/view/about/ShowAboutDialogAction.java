// Stand-in for the host platform's about dialog.
package com.ur.view.about;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class ShowAboutDialogAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
                "Robot teach pendant screens\nJava " + System.getProperty("java.version"), "About",
                JOptionPane.INFORMATION_MESSAGE);
    }
}
