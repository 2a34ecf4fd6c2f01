/*
 * Picks which dashboard footer controls (play/stop buttons, simulation-mode switch, speed slider)
 * are requested whenever the main tabbed panel changes card, and re-applies that choice when the
 * robot's control mode changes. cardSelected first offers the card to each RequestControls rule
 * and lets the first active one handle it; otherwise it chooses options from the program mode and
 * the selected panel class, then remembers the panel. An inner robot-mode consumer disables the
 * buttons and hides the slider in teach mode while no program runs, and otherwise re-enables them
 * and replays cardSelected for the remembered panel. Replays happen only after some panel has been
 * handled.
 */
package com.ur.g3.polyscope;

import com.ur.g3.mainpanels.PolyscopePanel;
import com.ur.lang.ClassUtils;
import com.ur.lang.react.Consumer;
import com.ur.lang.react.Recipe;
import com.ur.log.LogTab;
import com.ur.monitor.Source;
import com.ur.monitor.model.RobotMode;
import com.ur.move.MoveTab;
import com.ur.move.automove.AutoMoveTab;
import com.ur.move.speedslider.SpeedSliderComponent;
import com.ur.polyscope.calibration.G3NewCalibration;
import com.ur.polyscope.calibration.MainCalibration;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.oldio.IOTab;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.polyscope.viewfacade.footercontrols.ControlsSite;
import com.ur.polyscope.viewfacade.footercontrols.ControlsSite.DashboardOptions;
import com.ur.polyscope.viewfacade.footercontrols.RequestControls;
import com.ur.program.control.ProgramControlsPanel;
import com.ur.swing.CardChangedListener;
import com.ur.swing.CardPanel;
import com.ur.view.constants.runtime.ControlMode;

import gui.polyscope.DashBoard;
import gui.polyscope.ProgramTab;
import gui.polyscope.RunTab;
import gui.polyscope.program.NewProgramPanel;
import gui.polyscope.program.ProgramPanel;

import java.util.Collections;
import java.util.Set;

import javax.inject.Inject;

public class DashboardComponentsVisibilityController implements CardChangedListener {

    /**
     * Rules checked before the built-in table. When several are active, the first one met in the
     * set's iteration order wins.
     */
    private Set<RequestControls> requestControlsSet;
    private final ProgramModeHolder service;
    private final ControlsSite controlsSite;
    private final ProgramControlsPanel programControlsPanel;
    private final InstallationComponentLookup installationLookupService;
    private final ButtonEnablementInFreedrive buttonEnablement;
    private final G3SpeedPanel speedPanel;
    /**
     * Last panel handled by the mode switch in cardSelected; null until then. A card handled by a
     * RequestControls rule does not update it.
     */
    private Class<? extends CardPanel> lastHandledPanel;

    /**
     * Registers itself on the tabbed panel, so cardSelected runs on every card change.
     */
    @Inject
    private DashboardComponentsVisibilityController(Set<RequestControls> requestControlsSet,
                                                    PolyscopePanel polyscopePanel,
                                                    ProgramModeHolder service,
                                                    ControlsSite controlsSite,
                                                    InstallationComponentLookup installationLookupService,
                                                    @Source(RobotMode.class) Recipe<RobotMode> robotModeRecipe,
                                                    ProgramControlsPanel programControlsPanel,
                                                    G3SpeedPanel speedPanel) {
        this.requestControlsSet = requestControlsSet;
        this.service = service;
        this.controlsSite = controlsSite;
        this.installationLookupService = installationLookupService;
        this.programControlsPanel = programControlsPanel;
        this.speedPanel = speedPanel;
        this.buttonEnablement = new ButtonEnablementInFreedrive();
        // Every robot mode delivered by the recipe is passed to buttonEnablement, which has to
        // exist before this subscription.
        robotModeRecipe.executeOnUIThread().forEach(buttonEnablement);

        polyscopePanel.getTabbedPanel().addCardChangedListener(this);
    }

    /**
     * Sets the starting panel directly, uses an empty rule set and does not register as a card
     * listener, so cardSelected runs only when called directly or replayed from a control mode
     * change.
     */
    public DashboardComponentsVisibilityController(Recipe<RobotMode> robotModeRecipe,
                                                   ProgramControlsPanel programControlsPanel,
                                                   G3SpeedPanel speedPanel,
                                                   ProgramModeHolder service,
                                                   ControlsSite controlsSite,
                                                   InstallationComponentLookup installationLookupService,
                                                   Class<? extends CardPanel> lastHandledPanel) {
        this.service = service;
        this.controlsSite = controlsSite;
        this.installationLookupService = installationLookupService;
        this.programControlsPanel = programControlsPanel;
        this.speedPanel = speedPanel;
        this.lastHandledPanel = lastHandledPanel;
        this.requestControlsSet = Collections.emptySet();

        this.buttonEnablement = new ButtonEnablementInFreedrive();
        robotModeRecipe.executeOnUIThread().forEach(buttonEnablement);
    }

    @SuppressWarnings({"unchecked", "Convert2Diamond"})
    @Override
    public void cardSelected(Class<? extends CardPanel> panel) {
        // Cases where the dashboard components should change in a given mode.
        for (RequestControls each : requestControlsSet) {
            // A matching rule returns early, skipping the mode table.
            if (each.isActive(service.getMode(), panel)) {
                each.apply(service.getMode(), controlsSite);
                return;
            }
        }

        switch (service.getMode()) {
            case ReadOnly:
                // In ReadOnly the choice depends on the installation's speed slider setting.
                // Example: MoveTab gets SpeedSlider with the setting on but no options with it
                // off; RunTab gets play/stop plus slider with it on, play/stop alone with it off.
                final SpeedSliderComponent speedSliderComponent = installationLookupService.getComponent(SpeedSliderComponent.class);
                if (speedSliderComponent.isShowSpeedSlider()) {
                    if (panel == MoveTab.class) {
                        controlsSite.requestControls(DashboardOptions.SpeedSlider);
                    } else if (panel == RunTab.class) {
                        controlsSite.requestControls(DashboardOptions.PlayStopButtons, DashboardOptions.SpeedSlider);
                    } else if (ClassUtils.isAssignableFromAny(panel, LogTab.class)) {
                        controlsSite.requestControls(DashboardOptions.PlayStopButtons);
                    } else if (panel == IOTab.class) {
                        // An empty options array requests no controls at all.
                        controlsSite.requestControls(new DashboardOptions[0]);
                    } else if (panel == AutoMoveTab.class) {
                        controlsSite.requestControls(DashboardOptions.SpeedSlider);
                    }
                } else {
                    if (ClassUtils.isAssignableFromAny(panel, LogTab.class, RunTab.class)) {
                        controlsSite.requestControls(DashboardOptions.PlayStopButtons);
                    } else if (ClassUtils.isAssignableFromAny(panel, IOTab.class, MoveTab.class, AutoMoveTab.class)) {
                        controlsSite.requestControls(new DashboardOptions[0]);
                    }
                }
                lastHandledPanel = panel;
                break;

            case Editable:
                // Program panels show nothing when no program is loaded and all three controls
                // once one is.
                if (panel == ProgramTab.class || panel == ProgramPanel.class) {
                    if (DashBoard.getProgram() == null) {
                        controlsSite.requestControls(new DashboardOptions[0]);
                    } else {
                        controlsSite.requestControls(DashboardOptions.PlayStopButtons, DashboardOptions.SimulationModeSwitch, DashboardOptions.SpeedSlider);
                    }
                } else if (panel == MoveTab.class) {
                    controlsSite.requestControls(DashboardOptions.SimulationModeSwitch, DashboardOptions.SpeedSlider);
                } else if (panel == IOTab.class) {
                    controlsSite.requestControls(DashboardOptions.SimulationModeSwitch);
                } else if (ClassUtils.isAssignableFromAny(panel, LogTab.class)) {
                    controlsSite.requestControls(DashboardOptions.PlayStopButtons);
                } else if (panel == AutoMoveTab.class) {
                    controlsSite.requestControls(DashboardOptions.SpeedSlider);
                } else if (panel == NewProgramPanel.class) {
                    controlsSite.requestControls(new DashboardOptions[0]);
                }
                lastHandledPanel = panel;
                break;

            // Same choices as Editable, except that the calibration panels also get an empty
            // request.
            case Calibration:
                if (panel == ProgramTab.class || panel == ProgramPanel.class) {
                    if (DashBoard.getProgram() == null) {
                        controlsSite.requestControls(new DashboardOptions[0]);
                    } else {
                        controlsSite.requestControls(DashboardOptions.PlayStopButtons, DashboardOptions.SimulationModeSwitch, DashboardOptions.SpeedSlider);
                    }
                } else if (panel == MoveTab.class) {
                    controlsSite.requestControls(DashboardOptions.SimulationModeSwitch, DashboardOptions.SpeedSlider);
                } else if (panel == AutoMoveTab.class) {
                    controlsSite.requestControls(DashboardOptions.SpeedSlider);
                } else if (panel == IOTab.class) {
                    controlsSite.requestControls(DashboardOptions.SimulationModeSwitch);
                } else if (ClassUtils.isAssignableFromAny(panel, LogTab.class)) {
                    controlsSite.requestControls(DashboardOptions.PlayStopButtons);
                } else if (panel == NewProgramPanel.class || panel == G3NewCalibration.class || panel == MainCalibration.class) {
                    controlsSite.requestControls(new DashboardOptions[0]);
                }
                lastHandledPanel = panel;
                break;

            case Unknown:
                // Any panel in Unknown mode gets no controls.
                controlsSite.requestControls(new DashboardOptions[0]);
                lastHandledPanel = panel;
                break;
            default:
                // Reached only for a mode value none of the cases list.
                throw new RuntimeException("Unexpected state");
        }
    }

    /**
     * Shares lastHandledPanel and cardSelected with the outer controller.
     */
    private class ButtonEnablementInFreedrive implements Consumer<RobotMode> {
        private ControlMode currentControlMode;

        @Override
        public void accept(RobotMode robotMode) {
            // The mode is stored even when nothing is handled yet. The first mode counts as new
            // because the old value starts null, but if it arrives before any card, that same mode
            // will not trigger later.
            final ControlMode oldControlMode = currentControlMode;
            currentControlMode = robotMode.getControlMode();
            if (isNewControlMode(oldControlMode)) {
                handleNewControlMode(currentControlMode, robotMode.isProgramRunning());
            }
        }

        private boolean isNewControlMode(ControlMode oldControlMode) {
            return oldControlMode != currentControlMode && lastHandledPanel != null;
        }

        private void handleNewControlMode(ControlMode currentControlMode, Boolean isProgramRunning) {
            // The teach branch hides the slider outright, whereas the other branch only enables it
            // and replays cardSelected, so the slider's visibility comes back from the per-card
            // table. Example: leaving teach on MoveTab in ReadOnly with the slider setting on
            // re-requests SpeedSlider.
            if (currentControlMode == ControlMode.TEACH && !isProgramRunning) {
                programControlsPanel.enableButtons(false);
                speedPanel.showSpeedSlider(false);
            } else {
                programControlsPanel.enableButtons(true);
                speedPanel.enableSpeedSlider(true);
                cardSelected(lastHandledPanel);
            }
        }
    }
}
