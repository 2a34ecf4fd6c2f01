// Stand-in for the host platform's contribution that picks the footer controls for a mode and a card.
package com.ur.polyscope.viewfacade.footercontrols;

import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.swing.CardPanel;

public interface RequestControls {
    boolean isActive(ProgramModeHolder.ProgramMode mode, Class<? extends CardPanel> panel);

    void apply(ProgramModeHolder.ProgramMode mode, ControlsSite site);
}
