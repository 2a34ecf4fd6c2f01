// Stand-in for the host platform's injectable confirmation dialog maker.
package com.ur.swing.dialog;

import gui.tools.URDialogCreator;

public class ConfirmationDialogCreator {

    public DialogReturnValue confirm(ConfirmationMessage message) {
        return URDialogCreator.confirmMessageDialog(message);
    }
}
