// Stand-in for the host platform's dialog answers.
package com.ur.swing.dialog;

public enum DialogReturnValue {
    OK, YES, CANCEL
}
