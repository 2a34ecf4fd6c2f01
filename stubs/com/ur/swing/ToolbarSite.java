// Stand-in for the host platform's footer site where tool panels are registered and shown by name.
package com.ur.swing;

import java.awt.Component;

public interface ToolbarSite {

    void addToolPanel(String panelName, Component cardComponent);

    void showCard(String cardName);

    void showComponent(Component component);

    void clearToolPanels();
}
