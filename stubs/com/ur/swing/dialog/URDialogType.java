// Stand-in for the host platform's dialog kinds.
package com.ur.swing.dialog;

public enum URDialogType {
    MESSAGE, MULTI_PANE_MESSAGE
}
