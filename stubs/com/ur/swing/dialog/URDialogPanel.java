// Stand-in for the host platform's dialog panel, shown as a modal dialog by URDialogCreator.showDialog.
package com.ur.swing.dialog;

import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class URDialogPanel extends JPanel {
    // A dialog closed from its window frame counts as cancelled.
    private volatile DialogReturnValue returnValue = DialogReturnValue.CANCEL;

    public abstract JPanel getPanel();

    public abstract URDialogType getDialogType();

    public DialogReturnValue getReturnValue() {
        return returnValue;
    }

    public void setReturnValueAndClose(DialogReturnValue value) {
        returnValue = value;
        Window window = SwingUtilities.getWindowAncestor(getPanel());
        if (window != null) {
            window.dispose();
        }
    }
}
