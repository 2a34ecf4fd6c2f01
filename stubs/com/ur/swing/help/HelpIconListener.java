// Stand-in for the host platform's help icon click listener.
package com.ur.swing.help;

public interface HelpIconListener {
    void onClick();
}
