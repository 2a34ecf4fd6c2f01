/*
 * Footer controls are active only for the installation tab, and only in Editable or Calibration
 * mode. Applying them requests controls with no dashboard options.
 */
package com.ur.g3.installation;

import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.polyscope.viewfacade.footercontrols.ControlsSite;
import com.ur.polyscope.viewfacade.footercontrols.RequestControls;
import com.ur.swing.CardPanel;

public class InstallationRequestControls implements RequestControls {
    @Override
    public boolean isActive(ProgramModeHolder.ProgramMode mode, Class<? extends CardPanel> panel) {
        if (mode == ProgramModeHolder.ProgramMode.Editable || mode == ProgramModeHolder.ProgramMode.Calibration) {
            return panel == G3InstallationTab.class;
        }

        return false;
    }

    @Override
    public void apply(ProgramModeHolder.ProgramMode mode, ControlsSite site) {
        // An empty options array requests the controls with no dashboard options.
        site.requestControls(new ControlsSite.DashboardOptions[0]);
    }
}
