/*
 * A screen-switch action to PolyscopePanel, named Kinematics Calibration, that before switching
 * sets the calibration mode from its own selected state and sets the program mode to Editable.
 */
package com.ur.g3.expert;

import com.ur.g3.mainpanels.PolyscopePanel;
import com.ur.lang.EqualsUtil;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.swing.ShowScreenActionImpl;
import com.ur.view.action.ShowExpertScreenAction;

import gui.polyscope.CalibrationModeService;

import javax.inject.Inject;
import javax.swing.Action;

public class G3ShowExpertScreenAction extends ShowScreenActionImpl implements ShowExpertScreenAction
{
    private final CalibrationModeService calibrationModeService;
    private final ProgramModeHolder programModeService;

    @Inject
    G3ShowExpertScreenAction(CalibrationModeService calibrationModeService, ProgramModeHolder programModeService)
    {
        super(PolyscopePanel.class, null, false);
        this.calibrationModeService = calibrationModeService;
        this.programModeService = programModeService;
        putValue(Action.NAME, "Kinematics Calibration");
    }

    @Override
    protected void performBefore()
    {
        // SwingSelectedKey is the Action.SELECTED_KEY property. Only a Boolean true picks
        // calibration mode; false or an unset value picks no calibration.
        if (EqualsUtil.equals(this.getValue("SwingSelectedKey"), true))
        {
            this.calibrationModeService.setMode(CalibrationModeService.CalibrationMode.CALIBRATION_MODE);
        }
        else
        {
            this.calibrationModeService.setMode(CalibrationModeService.CalibrationMode.NO_CALIBRATION_MODE);
        }


        // Applied in both branches, after the calibration mode is set.
        programModeService.setMode(ProgramModeHolder.ProgramMode.Editable);
    }
}
