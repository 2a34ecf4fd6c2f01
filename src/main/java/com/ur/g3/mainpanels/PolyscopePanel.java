/*
 * Builds the main programming screen as a card panel: a menu bar on top, a tabbed area of work
 * tabs in the centre and an injected dashboard at the bottom. The constructor creates the
 * components, fetches each tab from the injection builder and wires listeners. A change of program
 * mode or of the MOVE privilege then re-runs updateProgramModeUI, which decides which tabs are
 * visible, in what order, and which File menu items appear. enter subscribes to program events and
 * exit disposes that subscription, so the two calls come in pairs. The New, Load and Exit actions
 * first offer to save unsaved changes, and they continue only when the flip manager allows a
 * reset.
 */
package com.ur.g3.mainpanels;

import com.ur.g3.installation.G3InstallationTab;
import com.ur.g3.polyscope.DashBoardPanel;
import com.ur.g3.polyscope.MenuBuilder;
import com.ur.i18n.TextResource;
import com.ur.injection.Builder;
import com.ur.log.LogTab;
import com.ur.move.MoveTab;
import com.ur.move.automove.AutoMoveTab;
import com.ur.polyscope.calibration.MainCalibration;
import com.ur.polyscope.filemanager.FileTypePersistence;
import com.ur.polyscope.oldinitializerobot.RobotInitializationPanel;
import com.ur.polyscope.oldio.IOTab;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.polyscope.security.LockablePrivilegeLevel;
import com.ur.polyscope.security.LockableRestrictedPoint;
import com.ur.polyscope.security.Privileges;
import com.ur.polyscope.viewfacade.program.ProgramEventListener;
import com.ur.resources.ImageResource;
import com.ur.security.PrivilegeLevelChangeListener;
import com.ur.swing.CardPanel;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.FlipManager;
import com.ur.swing.LanguageConfiguration;
import com.ur.swing.SwingUtil;
import com.ur.swing.aspects.UIInvokeAndWait;
import com.ur.swing.flippable.FlippableTabbedPanel;
import com.ur.swing.help.HelpIconListener;
import com.ur.util.event.EventManager;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.Subscription;
import com.ur.util.logging.Log;
import com.ur.view.Settings;
import com.ur.view.about.ShowAboutDialogAction;
import com.ur.view.geometric.feature.G3PlaneTeachWizardPanelWrapper;
import com.ur.view.help.HelpLoader;
import com.ur.view.polyscope.persistence.program.ProgramRootNodePersistence;

import gui.polyscope.CalibrationModeService;
import gui.polyscope.DashBoard;
import gui.polyscope.ProgramTab;
import gui.polyscope.RunTab;
import gui.polyscope.SaveProgramService;
import gui.program.ProgramRootNode;
import gui.program.ProgramRootNodeSave;
import gui.tools.LanguagePack;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

@Singleton
public class PolyscopePanel extends CardPanel {

    /**
     * Swing component names, set on the menu items in the constructor and on the tabbed panel in
     * initComponents, so each component has a fixed name independent of its translated text.
     */
    public static final String EXIT_TO_WELCOME_SCREEN = "exit.PolyscopPanel";
    public static final String NEW_PROGRAM = "newProgram.PolyscopPanel";
    public static final String LOAD_PROGRAM = "loadProgram.PolyscopPanel";
    public static final String SAVE_PROGRAM = "saveProgram.PolyscopPanel";
    public static final String SAVE_AS_PROGRAM = "saveAsProgram.PolyscopPanel";
    public static final String INITIALIZE_ROBOT = "initializeRobot.PolyscopPanel";
    public static final String POLYSCOPE_TOP_LEVEL_TABBED_PANEL = "topLevelTabbedPanel.PolyscopPanel";

    /**
     * Passed to the advanced program load when the Load item's continuation runs.
     */
    private final FileTypePersistence filePersistence;
    private final ShowAboutDialogAction aboutDialogAction;
    private final SaveProgramService saveProgramService;
    private final ProgramModeHolder programModeHolder;
    private final Builder builder;
    private final Privileges privileges;
    private final CalibrationModeService calibrationModeService;
    private final EventManager eventManager;
    private final ProgramRootNodeSave programRootNodeSave;
    /**
     * Performs save and save-as, and shows the unsaved-changes prompt that guards New, Load and
     * Exit.
     */
    private ProgramRootNodePersistence programRootNodePersistence;
    
    /**
     * The tab fields below are filled once by initPolyscopePanelTabs from the builder and then
     * reused; updateProgramModeUI only shows, hides and orders them.
     */
    private ProgramTab programTab;
    private RunTab runTab;
    private MoveTab moveTab;
    private IOTab ioTab;
    private G3InstallationTab installationTab;
    private LogTab logTab;
    private MainCalibration calibrationPanel;
    /**
     * Starts as Subscription.NULL so the field is never null and exit can dispose it without a
     * null check.
     */
    private Subscription programEventSubscription = Subscription.NULL;

    /**
     * Every field is assigned before initComponents runs, because initComponents calls
     * initPolyscopePanelTabs, which reads builder. The menu bar, menu items and tabbed panel that
     * initComponents creates must also exist before they are added and named below.
     */
    @Inject
    public PolyscopePanel(
            FileTypePersistence filePersistence,
                    ShowAboutDialogAction aboutDialogAction,
                    SaveProgramService saveProgramService,
                    Builder builder,
                    ProgramModeHolder programModeHolder,
                    DashBoardPanel dashBoardPanel,
                    Privileges privileges,
                    CalibrationModeService calibrationModeService,
                    EventManager eventManager,
                    ProgramRootNodeSave programRootNodeSave,
                    ProgramRootNodePersistence programRootNodePersistence) {
        this.filePersistence = filePersistence;
        this.aboutDialogAction = aboutDialogAction;
        this.saveProgramService = saveProgramService;
        this.builder = builder;
        this.programModeHolder = programModeHolder;
        this.privileges = privileges;
        this.calibrationModeService = calibrationModeService;
        this.eventManager = eventManager;
        this.programRootNodeSave = programRootNodeSave;
        this.programRootNodePersistence = programRootNodePersistence;
        initComponents();
        // initComponents has already set a BorderLayout and placed the tabbed panel in the centre,
        // so the menu bar and dashboard take the north and south regions.
        add(topMenu, BorderLayout.NORTH);
        DashBoard.setFlipManagerToHandleAutoMove(polyscopeTopLevelTabbedPanel);
        add(dashBoardPanel, BorderLayout.SOUTH);
        polyscopeTopLevelTabbedPanel.setCardParent(this);        
        newMenuItem.setName(NEW_PROGRAM);
        loadMenuItem.setName(LOAD_PROGRAM);
        saveMenuItem.setName(SAVE_PROGRAM);
        saveAsMenuItem.setName(SAVE_AS_PROGRAM);
        initMenuItem.setName(INITIALIZE_ROBOT);
        exitMenuItem.setName(EXIT_TO_WELCOME_SCREEN);
        // Keeps the Save item in step with the save service: each change it reports re-runs
        // updateMenuItems.
        saveProgramService.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                updateMenuItems();
            }
        });
        new MenuBuilder(this.topMenu, this.fileMenu, this.builder, new FlipManager.DummyFlipManager() {
            @Override
            public boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> type) {
                return PolyscopePanel.this.flipManager.stackCurrentCardAndSwitchTo(type);
            }

            @Override
            public boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> type, Object state) {
                return PolyscopePanel.this.flipManager.stackCurrentCardAndSwitchTo(type, state);
            }
        });

        // Rebuilds the tabs and File menu on each program mode change.
        EventNotificationService.register(this, ProgramModeHolder.ProgramModeListener.class, new ProgramModeHolder.ProgramModeListener() {
            @Override
            public void changedMode(ProgramModeHolder.ProgramMode newMode) {
                PolyscopePanel.this.updateProgramModeUI();
            }
        });
        // A change of the MOVE privilege level can show or hide the Move tab, so the tabs are
        // rebuilt. invokeLater queues that rebuild on the Swing event queue instead of running it
        // inside the privilege callback.
        privileges.getPrivilege(LockableRestrictedPoint.MOVE).addLevelChangeListener(new PrivilegeLevelChangeListener<LockablePrivilegeLevel>() {

            @Override
            public void levelChanged(LockablePrivilegeLevel oldLevel, LockablePrivilegeLevel newLevel) {
                SwingUtil.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        updateProgramModeUI();
                    }
                });
            }
        });
    }

    public FlippableTabbedPanel getTabbedPanel() {
        return polyscopeTopLevelTabbedPanel;
    }

    /**
     * Refreshes the save items, subscribes to program events while the panel is shown, then enters
     * whichever tab is active.
     */
    @Override
    public void enter(Object context) {
        updateMenuItems();
        // The subscription is kept so exit can remove both handlers. A program save only refreshes
        // the save items.
        programEventSubscription = eventManager.addStrongListener(ProgramEventListener.class, new ProgramEventListener.Template() {
            @Override
            @UIInvokeAndWait
            public void onPostNewProgram() {
                // A newly created program first stops any program that is running.
                DashBoard.stopProgram();
                ProgramModeHolder.ProgramMode mode = programModeHolder.getMode();
                // The mode picks the tab: Editable and Calibration open the Program tab, while
                // ReadOnly and Unknown open the Run tab.
                if (mode == ProgramModeHolder.ProgramMode.Editable || mode == ProgramModeHolder.ProgramMode.Calibration) {
                    polyscopeTopLevelTabbedPanel.switchTo(ProgramTab.class);
                } else {
                    polyscopeTopLevelTabbedPanel.switchTo(RunTab.class);
                }
                updateMenuItems();
            }

            @Override
            @UIInvokeAndWait
            public void onPostProgramSave() {
                updateMenuItems();
            }
        });
        polyscopeTopLevelTabbedPanel.enterActiveChild(null);
    }

    @Override
    public Object exit() {
        // Mirrors enter in reverse order: the active tab is exited first, and the program-event
        // subscription is disposed after it.
        polyscopeTopLevelTabbedPanel.exitActiveChild();
        programEventSubscription.dispose();
        return null;
    }

    /**
     * Each mode places its tabs with showCardPanelTab at positions counted up by idx, so a skipped
     * tab leaves no gap. It also hides the tabs the mode does not use and rebuilds the File menu.
     * Example: in Editable mode, outside calibration mode and with moving allowed, Program,
     * Installation, Move, I/O and Log take positions 0 to 4. If moving is denied, I/O and Log move
     * up to 2 and 3.
     */
    private void updateProgramModeUI() {
        TextResource textResource = LanguagePack.getTextResource();
        // The move tab is hidden whenever moving is denied
        boolean hideMoveTab = this.privileges.getPrivilege(LockableRestrictedPoint.MOVE).getLevel() == LockablePrivilegeLevel.DENIED;
        int idx = 0;
        switch (this.programModeHolder.getMode()) {
            case Editable:
                idx = 0;

                polyscopeTopLevelTabbedPanel.showCardPanelTab(programTab, idx++, textResource.tabProgram());
                polyscopeTopLevelTabbedPanel.setSelectedComponent(programTab);

                polyscopeTopLevelTabbedPanel.showCardPanelTab(installationTab, idx++, textResource.tabInstallation());

                // In calibration mode the calibration backend is started before its tab is shown.
                // With Program at 0 and Installation at 1, Calibration takes position 2, and the
                // view switches to it, overriding the Program selection made above.
                if (calibrationModeService.getMode() == CalibrationModeService.CalibrationMode.CALIBRATION_MODE) {
                    calibrationPanel.startBackend();
                    polyscopeTopLevelTabbedPanel.showCardPanelTab(calibrationPanel, idx++, textResource.tabCalibration());
                    polyscopeTopLevelTabbedPanel.switchTo(MainCalibration.class);
                } else {
                    polyscopeTopLevelTabbedPanel.hideCardPanelTab(calibrationPanel);
                }

                if (hideMoveTab) {
                    polyscopeTopLevelTabbedPanel.hideCardPanelTab(moveTab);
                } else {
                    polyscopeTopLevelTabbedPanel.showCardPanelTab(moveTab, idx++, textResource.tabMove());
                }
                polyscopeTopLevelTabbedPanel.showCardPanelTab(ioTab, idx++, textResource.tabIo());
                polyscopeTopLevelTabbedPanel.showCardPanelTab((CardPanel) logTab, idx++, textResource.tabLog());
                polyscopeTopLevelTabbedPanel.hideCardPanelTab(runTab);

                // removeAll followed by re-adding in order restores the full menu. The same item
                // objects are reused, so their text, icons, listeners and fonts are kept.
                fileMenu.removeAll();
                fileMenu.add(newMenuItem);
                fileMenu.add(loadMenuItem);
                fileMenu.add(jSeparator1);
                fileMenu.add(saveMenuItem);
                fileMenu.add(saveAsMenuItem);
                fileMenu.add(jSeparator2);
                fileMenu.add(initMenuItem);
                fileMenu.add(aboutMenuItem);
                fileMenu.add(exitMenuItem);

                break;
            // Run starts at position 0, so with moving allowed Move is 1, I/O 2 and Log 3.
            // Program, Installation and Calibration are hidden, and the menu shrinks to Load and
            // Exit.
            case ReadOnly:
                idx = 0;

                polyscopeTopLevelTabbedPanel.showCardPanelTab(runTab, idx++, textResource.tabRun());
                polyscopeTopLevelTabbedPanel.setSelectedComponent(runTab);

                if (hideMoveTab) {
                    polyscopeTopLevelTabbedPanel.hideCardPanelTab(moveTab);
                } else {
                    polyscopeTopLevelTabbedPanel.showCardPanelTab(moveTab, idx++, textResource.tabMove());
                }
                polyscopeTopLevelTabbedPanel.showCardPanelTab(ioTab, idx++, textResource.tabIo());
                polyscopeTopLevelTabbedPanel.showCardPanelTab((CardPanel) logTab, idx++, textResource.tabLog());
                polyscopeTopLevelTabbedPanel.hideCardPanelTab(programTab);
                polyscopeTopLevelTabbedPanel.hideCardPanelTab(installationTab);
                polyscopeTopLevelTabbedPanel.hideCardPanelTab(calibrationPanel);

                fileMenu.removeAll();
                fileMenu.add(loadMenuItem);
                fileMenu.add(exitMenuItem);

                break;
            // Unlike the other modes, this case does not reset idx.
            case Calibration:
                // idx still holds the 0 it was declared with, so Calibration sits at 0, Program at
                // 1 and Installation at 2, followed by Move (if allowed), I/O and Log.
                polyscopeTopLevelTabbedPanel.showCardPanelTab(calibrationPanel, idx++, textResource.tabCalibration());
                polyscopeTopLevelTabbedPanel.showCardPanelTab(programTab, idx++, textResource.tabProgram());
                polyscopeTopLevelTabbedPanel.showCardPanelTab(installationTab, idx++, textResource.tabInstallation());

                if (hideMoveTab) {
                    polyscopeTopLevelTabbedPanel.hideCardPanelTab(moveTab);
                } else {
                    polyscopeTopLevelTabbedPanel.showCardPanelTab(moveTab, idx++, textResource.tabMove());
                }
                polyscopeTopLevelTabbedPanel.showCardPanelTab(ioTab, idx++, textResource.tabIo());
                polyscopeTopLevelTabbedPanel.showCardPanelTab((CardPanel) logTab, idx++, textResource.tabLog());
                polyscopeTopLevelTabbedPanel.hideCardPanelTab(runTab);

                // The selection is made only after every tab is placed, so the Calibration tab
                // ends up selected. The menu rebuilt below omits New, Load's separator and nothing
                // else.
                polyscopeTopLevelTabbedPanel.setSelectedComponent(calibrationPanel);

                fileMenu.removeAll();
                fileMenu.add(loadMenuItem);
                fileMenu.add(saveMenuItem);
                fileMenu.add(saveAsMenuItem);
                fileMenu.add(jSeparator2);
                fileMenu.add(initMenuItem);
                fileMenu.add(aboutMenuItem);
                fileMenu.add(exitMenuItem);

                break;
            // Unknown leaves the tabs and menu exactly as the last mode set them; any other value
            // is only logged.
            case Unknown:
                break;
            default:
                Log.error("Unkonwn polyscope panel mode: " + this.programModeHolder.getMode());
        }
    }

    /**
     * Fetches each tab from the builder and adds it to the tabbed panel. Calibration, Run, the
     * plane teach wizard and auto-move are added as invisible cards. The others get visible tabs
     * in the order Program, Installation, Move, I/O, Log, and Program is selected. It is called
     * from initComponents and needs builder already set.
     */
    public void initPolyscopePanelTabs() {
        programTab = builder.get(ProgramTab.class);
        programTab.setName("THE PROGRAM TAB");
        runTab=builder.get(RunTab.class);
        installationTab = builder.get(G3InstallationTab.class);
        moveTab = builder.get(MoveTab.class);
        ioTab = builder.get(IOTab.class);
        logTab = builder.get(LogTab.class);
        AutoMoveTab autoMoveTab = builder.get(AutoMoveTab.class);
        calibrationPanel = builder.get(MainCalibration.class);
        G3PlaneTeachWizardPanelWrapper wizardCardPanel = builder.get(G3PlaneTeachWizardPanelWrapper.class);
        polyscopeTopLevelTabbedPanel.addInvisibleCardPanel(calibrationPanel);
        polyscopeTopLevelTabbedPanel.addCardPanel(programTab, LanguagePack.getTextResource().tabProgram());
        polyscopeTopLevelTabbedPanel.addInvisibleCardPanel(runTab);
        polyscopeTopLevelTabbedPanel.addCardPanel(installationTab, LanguagePack.getTextResource().tabInstallation());
        polyscopeTopLevelTabbedPanel.addCardPanel(moveTab, LanguagePack.getTextResource().tabMove());
        polyscopeTopLevelTabbedPanel.addCardPanel(ioTab, LanguagePack.getTextResource().tabIo());
        polyscopeTopLevelTabbedPanel.addCardPanel((CardPanel) logTab, LanguagePack.getTextResource().tabLog());
        polyscopeTopLevelTabbedPanel.addInvisibleCardPanel(wizardCardPanel);
        polyscopeTopLevelTabbedPanel.addInvisibleCardPanel(autoMoveTab);
        polyscopeTopLevelTabbedPanel.setSelectedComponent(programTab);
    }

    /**
     * With no program on the dashboard, both save items are disabled. Otherwise Save is enabled
     * only while the save service reports unsaved changes, and Save As is always enabled. The
     * isEnabled checks write a state only when it differs from the current one.
     */
    public void updateMenuItems() {
        ProgramRootNode program = DashBoard.getProgram();
        if (program == null) {
            if (saveMenuItem.isEnabled()) {
                saveMenuItem.setEnabled(false);
            }
            if (saveAsMenuItem.isEnabled()) {
                saveAsMenuItem.setEnabled(false);
            }
            return;
        }
        boolean enabled = saveProgramService.hasChanges();
        saveMenuItem.setEnabled(enabled);
        if (!saveAsMenuItem.isEnabled()) {
            saveAsMenuItem.setEnabled(true);
        }
    }

    /**
     * Sets the IPAexGothic font on all items in the file menu.
     */
    private void fixJapaneseFonts()
    {
        for(Component component : fileMenu.getMenuComponents())
        {
            component.setFont(new Font("IPAexGothic", component.getFont().getStyle(), component.getFont().getSize()));
        }
    }

    /**
     * Opening the File menu or clicking a help icon closes every popup message; deselecting or
     * cancelling the menu does nothing.
     */
    private void hideBalloonTipsWhenClickingOnMenuAndHelpIcon()
    {
        fileMenu.addMenuListener(new MenuListener() {

            @Override
            public void menuSelected(MenuEvent e) {
                DisplayMessageFactory.closeAllPopups();
            }

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuCanceled(MenuEvent e) {
            }
        });
        HelpLoader.addIconClickedListener(new HelpIconListener() {

            @Override
            public void onClick() {
                DisplayMessageFactory.closeAllPopups();
            }
        });
    }

    /**
     * Both save actions pass the persistence an empty follow-up action, so nothing further is
     * chained after saving.
     */
    private void saveAsMenuItemActionPerformed() {
        programRootNodePersistence.saveAs(ProgramRootNodePersistence.EMPTY_ACTION);
    }

    private void saveMenuItemActionPerformed() {
        programRootNodePersistence.save(ProgramRootNodePersistence.EMPTY_ACTION);
    }

    /**
     * Loading happens only in the continuation, which the persistence is given after it offers to
     * save unsaved changes. Even then it runs only if the flip manager can reset, and it stops any
     * running program before loading.
     */
    private void loadMenuItemActionPerformed() {
        Runnable continueRunnable = new Runnable() {

            @Override
            public void run() {
                if (flipManager.canReset()) {
                    DashBoard.stopProgram();
                    ProgramRootNodePersistence.performAdvancedLoadProgram(filePersistence, programModeHolder);
                }
            }
        };
        programRootNodePersistence.requestToSaveUnsavedProgramChanges(continueRunnable);
    }

    /**
     * Uses the same guard as Load. Once the save prompt is handled and canReset succeeds, every
     * card is reset and the dashboard program is cleared, so the next updateMenuItems call
     * disables both save items.
     */
    private void newMenuItemActionPerformed() {
        Runnable continueRunnable = new Runnable() {

            @Override
            public void run() {
                if (flipManager.canReset()) {
                    resetAll();
                    DashBoard.setProgram(null);
                }
            }
        };
        programRootNodePersistence.requestToSaveUnsavedProgramChanges(continueRunnable);
    }

    /**
     * Stacks the current card, rather than replacing it, and opens the robot initialization panel
     * with null state.
     */
    private void initMenuItemActionPerformed() {
        stackCurrentCardAndSwitchTo(RobotInitializationPanel.class, null);
    }

    /**
     * A logo click opens the About dialog with a null event, since a mouse click supplies no
     * action event.
     */
    private void logoIconMouseClicked() {
        aboutDialogAction.actionPerformed(null);
    }

    /**
     * Creates every menu component and the tabbed panel, fills the tabs and builds the File menu
     * in its full Editable order. Only the logo label is added to the menu bar here. The
     * constructor later adds the bar and dashboard and hands the bar and File menu to MenuBuilder.
     */
    private void initComponents() {
        TextResource textResource = LanguagePack.getTextResource();

        JLabel logoIcon = new JLabel();
        fileMenu = new JMenu();
        newMenuItem = new JMenuItem();
        loadMenuItem = new JMenuItem();
        jSeparator1 = new JSeparator();
        saveMenuItem = new JMenuItem();
        saveAsMenuItem = new JMenuItem();
        jSeparator2 = new JSeparator();
        initMenuItem = new JMenuItem();
        aboutMenuItem = new JMenuItem();
        exitMenuItem = new JMenuItem();
        topMenu = new JMenuBar();
        topMenu.add(logoIcon);
        polyscopeTopLevelTabbedPanel = new FlippableTabbedPanel();
        polyscopeTopLevelTabbedPanel.setName(POLYSCOPE_TOP_LEVEL_TABBED_PANEL);
        // The tabbed panel must exist before tabs can be added to it.
        initPolyscopePanelTabs();
        logoIcon.setIcon(ImageResource.URLogo24x24());
        logoIcon.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                logoIconMouseClicked();
            }
        });
        fileMenu.setText(textResource.File());
        fileMenu.setName("topLeftFileMenu"); // NOI18N
        newMenuItem.setIcon(ImageResource.gtkNew());
        newMenuItem.setText(textResource.New());
        newMenuItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newMenuItemActionPerformed();
            }
        });
        fileMenu.add(newMenuItem);
        loadMenuItem.setIcon(ImageResource.gtkOpen());
        loadMenuItem.setText(textResource.loadProgram());
        loadMenuItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadMenuItemActionPerformed();
            }
        });
        fileMenu.add(loadMenuItem);
        fileMenu.add(jSeparator1);
        saveMenuItem.setIcon(ImageResource.gtkSave());
        saveMenuItem.setText(textResource.Save());
        saveMenuItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveMenuItemActionPerformed();
            }
        });
        fileMenu.add(saveMenuItem);
        saveAsMenuItem.setIcon(ImageResource.gtkSaveAs());
        saveAsMenuItem.setText(textResource.saveAs() + " ...");
        saveAsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveAsMenuItemActionPerformed();
            }
        });
        fileMenu.add(saveAsMenuItem);
        fileMenu.add(jSeparator2);
        initMenuItem.setText(textResource.Initialize() + " ...");
        initMenuItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                initMenuItemActionPerformed();
            }
        });
        fileMenu.add(initMenuItem);
        aboutMenuItem.setIcon(ImageResource.URLogo24x24());
        aboutMenuItem.setText(textResource.About());
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(aboutMenuItem);
        exitMenuItem.setIcon(ImageResource.applicationExit());
        exitMenuItem.setText(textResource.Exit());
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed();
            }
        });
        fileMenu.add(exitMenuItem);
        fileMenu.getAccessibleContext().setAccessibleName("topLeftFileMenu"); // NOI18N

        // Runs only after every item and separator has been added, so each one gets the font.
        // updateProgramModeUI re-adds these same objects, so the font survives menu rebuilds.
        if(Settings.getLanguage() == LanguageConfiguration.SupportedLanguage.jp)
        {
            fixJapaneseFonts();
        }
        hideBalloonTipsWhenClickingOnMenuAndHelpIcon();

        // The BorderLayout set here is the one the constructor relies on when it adds the menu bar
        // and dashboard.
        setLayout(new BorderLayout());
        add(polyscopeTopLevelTabbedPanel, BorderLayout.CENTER);
    }

    private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        aboutDialogAction.actionPerformed(evt);
    }

    /**
     * Once the save prompt is handled and canReset succeeds, all cards are reset, the mode becomes
     * Unknown, the panel switches to the welcome panel and the program is cleared. Because
     * updateProgramModeUI's Unknown case changes nothing, the previous mode's tabs and menu stay
     * in place until a new mode is set.
     */
    private void exitMenuItemActionPerformed() {
        Runnable continueRunnable = new Runnable() {

            @Override
            public void run() {
                if (flipManager.canReset()) {
                    flipManager.resetAll();
                    programModeHolder.setMode(ProgramModeHolder.ProgramMode.Unknown);
                    switchTo(WelcomePanel.class);
                    DashBoard.setProgram(null);
                }
            }
        };
        programRootNodePersistence.requestToSaveUnsavedProgramChanges(continueRunnable);
    }

    /**
     * Created in initComponents, which the constructor calls before any other use of these fields.
     */
    private JMenuItem aboutMenuItem;
    private JMenuItem exitMenuItem;
    private JMenu fileMenu;
    private JMenuItem initMenuItem;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JMenuItem loadMenuItem;
    private JMenuItem newMenuItem;
    private JMenuItem saveAsMenuItem;
    private JMenuItem saveMenuItem;
    private JMenuBar topMenu;
    private FlippableTabbedPanel polyscopeTopLevelTabbedPanel;
}
