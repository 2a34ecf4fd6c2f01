/*
 * Declares the G3 variant's service wiring for a dependency-injection container, in two steps.
 * bind maps interfaces to G3 or legacy implementations, adds contributions to extension points,
 * binds a fixed null instance, delegates program and calibration bindings to two static bindG3
 * helpers and registers the extension points declared by four UI classes. load then asks the
 * builder for a handful of objects, connecting the main panel to the robot initialization service
 * as its flip manager. bind only records mappings; load is where objects are actually requested.
 */
package com.ur.g3;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.g3.dashboardservercontributions.RobotModeAction;
import com.ur.g3.expert.ExpertScreen;
import com.ur.g3.expert.G3ShowExpertScreenAction;
import com.ur.g3.impl.LogTabDummy;
import com.ur.g3.impl.initializerobot.G3InstallationInitializationPanel;
import com.ur.g3.installation.G3InstallationTab;
import com.ur.g3.installation.G3NewInstallationCreator;
import com.ur.g3.installation.InstallationRequestControls;
import com.ur.g3.mainpanels.G3RunTab;
import com.ur.g3.mainpanels.MainCardPanelContributions;
import com.ur.g3.mainpanels.SelectStartScreen;
import com.ur.g3.mainpanels.WelcomePanel;
import com.ur.g3.polyscope.DashBoardPanel;
import com.ur.g3.polyscope.DashboardComponentsVisibilityController;
import com.ur.g3.polyscope.G3MultiPaneMessagePanelFactory;
import com.ur.g3.polyscope.G3VariableDisplayStrategy;
import com.ur.g3.polyscope.MenuBuilder;
import com.ur.g3.security.G3PrivilegesConfiguration;
import com.ur.g3.setup.G3SetupPanel;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.log.LogTab;
import com.ur.move.G3MoveTabPanel;
import com.ur.move.MoveTabCardPanel;
import com.ur.move.Position;
import com.ur.move.automove.AutoMoveTabPanel;
import com.ur.move.automove.G3AutoMoveTabPanel;
import com.ur.move.poseeditor.G3PoseEditorPanel;
import com.ur.move.poseeditor.PoseEditorPanel;
import com.ur.polyscope.calibration.programcorrection.G3ProgramTransPanel;
import com.ur.polyscope.calibration.programcorrection.ProgramTransPanel;
import com.ur.polyscope.initializerobot.RobotInitializationService;
import com.ur.polyscope.installation.InstallationComponent;
import com.ur.polyscope.installation.InstallationComponentConversionStrategy;
import com.ur.polyscope.settings.SettingsPanel;
import com.ur.polyscope.viewfacade.footercontrols.ControlsSite;
import com.ur.polyscope.viewfacade.footercontrols.RequestControls;
import com.ur.polyscope.viewfacade.monitor.FailedRequirementListener;
import com.ur.swing.ToolbarSite;
import com.ur.swing.card.SetFlipManager;
import com.ur.swing.extensible.AddToView;
import com.ur.swing.extensible.ExtensionPointServiceBinder;
import com.ur.swing.extensible.FooterExtension;
import com.ur.swing.platform.SetupSite;
import com.ur.view.action.ShowExpertScreenAction;
import com.ur.view.monitor.InitializeRobotOnRequirementFailure;
import com.ur.view.polyscope.persistence.installation.geom.BaseViewConversionStrategy;
import com.ur.view.polyscope.persistence.installation.geom.G3BaseViewConversionStrategy;
import com.ur.view.polyscope.persistence.installation.geom.G3GeomLineNodeConversionStrategy;
import com.ur.view.polyscope.persistence.installation.geom.G3GeomPlaneNodeConversionStrategy;
import com.ur.view.polyscope.persistence.installation.geom.G3GeomPoseNodeConversionStrategy;
import com.ur.view.polyscope.persistence.installation.geom.GeomLineNodeConversionStrategy;
import com.ur.view.polyscope.persistence.installation.geom.GeomPlaneNodeConversionStrategy;
import com.ur.view.polyscope.persistence.installation.geom.GeomPoseNodeConversionStrategy;
import com.ur.view.polyscope.persistence.installation.smoothtransition.SmoothTransitionConversionStrategy;
import com.ur.view.polyscope.persistence.installation.smoothtransition.SmoothTransitionSettings;
import com.ur.view.variables.VariableDisplayStrategy;

import gui.geom.GeomFeatureFactory;
import gui.geom.GeomFeatureFactoryImpl;
import gui.main.MainPanel;
import gui.main.OnStartup;
import gui.polyscope.InstallationTreeSelector;
import gui.polyscope.RunPanel;
import gui.polyscope.setup.NewInstallationCreator;
import gui.program.ForceNode;
import gui.program.G3ProgramInstallationHandler;
import gui.program.ProgramInstallationHandler;
import gui.program.persistence.G3ProgramPersistenceStrategy;
import gui.program.persistence.ProgramPersistenceStrategy;
import gui.program.position.G3NullWaypointProvider;
import gui.program.position.LegacyPosition;
import gui.program.position.LegacyWaypointNode;
import gui.program.position.NullWaypointProvider;
import gui.program.position.WaypointNode;
import gui.program.services.ProgramServiceBinding;
import gui.tools.dialogs.MultiPaneMessagePanelFactory;

/**
 * Implements the container's ServicesBinder contract through its two methods, bind and load, and
 * keeps no state of its own.
 */
public class ServiceBinderImpl implements ServicesBinder {

    /**
     * Uses four kinds of registration: bindClass ties one interface to one implementation,
     * bindToExtensionPoint adds a contribution, bindInstance ties a type to an existing object,
     * and bindClassIfAbsent is used once, for LogTab.
     */
    public void bind(Binder binder) {

        binder.bindToExtensionPoint(RequestControls.class, InstallationRequestControls.class);
        binder.bindToExtensionPoint(OnStartup.class, SelectStartScreen.class);
        binder.bindToExtensionPoint(AddToView.class, G3InstallationTab.class);
        // Unlike every other class binding here, LogTab goes through bindClassIfAbsent, so
        // LogTabDummy is registered under a different rule from the rest.
        binder.bindClassIfAbsent(LogTab.class, LogTabDummy.class);

        // ControlsSite and ToolbarSite, the next line, both map to DashBoardPanel, so the
        // dashboard class serves two separate interfaces.
        binder.bindClass(ControlsSite.class, DashBoardPanel.class);
        binder.bindClass(ToolbarSite.class, DashBoardPanel.class);
        binder.bindClass(RunPanel.class, G3RunTab.class);
        // G3InstallationTab is also added to the AddToView extension point above, so the same
        // class is registered in two roles.
        binder.bindClass(InstallationTreeSelector.class, G3InstallationTab.class);
        binder.bindClass(ShowExpertScreenAction.class, G3ShowExpertScreenAction.class);
        binder.bindClass(FailedRequirementListener.class, InitializeRobotOnRequirementFailure.class);

        binder.bindToExtensionPoint(MainPanel.CardPanelContribution.class, MainCardPanelContributions.class);
        // SetupSite, further down, is also bound to G3SetupPanel, so changing the setup panel
        // affects both interfaces.
        binder.bindClass(SettingsPanel.class, G3SetupPanel.class);
        binder.bindClass(AutoMoveTabPanel.class, G3AutoMoveTabPanel.class);
        binder.bindClass(MoveTabCardPanel.class, G3MoveTabPanel.class);
        binder.bindClass(ProgramTransPanel.class, G3ProgramTransPanel.class);

        binder.bindClass(SetupSite.class, G3SetupPanel.class);
        binder.bindClass(NewInstallationCreator.class, G3NewInstallationCreator.class);
        binder.bindClass(MultiPaneMessagePanelFactory.class, G3MultiPaneMessagePanelFactory.class);
        
        binder.bindClass(ProgramInstallationHandler.class, G3ProgramInstallationHandler.class); 

        binder.bindToExtensionPoint(DashBoardAction.class, RobotModeAction.class);

        // Binds the ready-made ForceNode.Extension.NULL object rather than a class, so requests
        // for ForceNode.Extension receive that constant.
        binder.bindInstance(ForceNode.Extension.class, ForceNode.Extension.NULL);

        // Program-related bindings
        com.ur.polyscope.calibration.ServiceBinderImpl.bindG3(binder);
        // The line above it calls another class also named ServiceBinderImpl, so it must use the
        // fully qualified name to avoid clashing with this class; both helpers receive the same
        // binder.
        ProgramServiceBinding.bindG3(binder);

        binder.bindClass(PoseEditorPanel.class, G3PoseEditorPanel.class);
        // WaypointNode and Position, next line, are bound to their Legacy implementations rather
        // than G3 ones.
        binder.bindClass(WaypointNode.class, LegacyWaypointNode.class);
        binder.bindClass(Position.class, LegacyPosition.class);
        binder.bindClass(NullWaypointProvider.class, G3NullWaypointProvider.class);
        binder.bindClass(ProgramPersistenceStrategy.class, G3ProgramPersistenceStrategy.class);
        // The base view and the pose, line and plane geometry nodes each get a G3-specific
        // conversion strategy.
        binder.bindClass(BaseViewConversionStrategy.class, G3BaseViewConversionStrategy.class);
        binder.bindClass(GeomPoseNodeConversionStrategy.class, G3GeomPoseNodeConversionStrategy.class);
        binder.bindClass (GeomLineNodeConversionStrategy.class, G3GeomLineNodeConversionStrategy.class);
        binder.bindClass (GeomPlaneNodeConversionStrategy.class, G3GeomPlaneNodeConversionStrategy.class);
        // SmoothTransition adds two extension-point contributions: a conversion strategy here and
        // SmoothTransitionSettings as an installation component on the next line.
        binder.bindToExtensionPoint(InstallationComponentConversionStrategy.class, SmoothTransitionConversionStrategy.class);
        binder.bindToExtensionPoint(InstallationComponent.class, SmoothTransitionSettings.class);
        binder.bindToExtensionPoint(FooterExtension.class, G3InstallationInitializationPanel.class);

        binder.bindClass(GeomFeatureFactory.class, GeomFeatureFactoryImpl.class);
        binder.bindClass(VariableDisplayStrategy.class, G3VariableDisplayStrategy.class);

        // Each call hands the binder one class so the extension points declared by G3RunTab,
        // WelcomePanel, ExpertScreen and MenuBuilder are registered.
        ExtensionPointServiceBinder.registerExtensionPoints(binder, G3RunTab.class);
        ExtensionPointServiceBinder.registerExtensionPoints(binder, WelcomePanel.class);
        ExtensionPointServiceBinder.registerExtensionPoints(binder, ExpertScreen.class);
        ExtensionPointServiceBinder.registerExtensionPoints(binder, MenuBuilder.class);
    }

    /**
     * Requests objects from the builder rather than declaring bindings; several results are
     * discarded, so those calls only serve to have the builder produce the object.
     */
    public void load(Builder builder) {

        // The returned G3PrivilegesConfiguration is not kept.
        builder.get(G3PrivilegesConfiguration.class);

        // The main panel is fetched first so that the same object can be passed to setFlipManager
        // below.
        MainPanel mainPanel = builder.get(MainPanel.class);

        // Register the main panel as flip manager with the robot initialization service.
        SetFlipManager flipManager = builder.get(RobotInitializationService.class);
        // The RobotInitializationService is held as a SetFlipManager, so only setFlipManager is
        // used here.
        flipManager.setFlipManager(mainPanel);

        // As with the privileges configuration, the visibility controller is requested and its
        // result is not kept.
        builder.get(DashboardComponentsVisibilityController.class);
    }
}
