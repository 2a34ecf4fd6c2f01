// Stand-in for the host platform's extension point that takes menu contributions.
package com.ur.swing.extensible;

public interface Menu {
    void addMenuItem(MenuExtension.MenuContribution menuContribution);
}
