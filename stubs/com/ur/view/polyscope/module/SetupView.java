// Stand-in for the host platform's view that shows the setting panel definitions.
package com.ur.view.polyscope.module;

import com.ur.swing.platform.ActionPanelDefinition;

public interface SetupView {
    void addPanelToView(ActionPanelDefinition definition);
}
