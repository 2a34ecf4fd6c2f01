/*
 * Builds the welcome card, which has a title header, a logo with a hidden drag gesture, an About
 * button and a column of menu buttons for running, programming, setup and calibration. The
 * constructor builds the widgets in a fixed order. Button actions are attached only in
 * setFlipManager, where each ShowScreenAction sets a program mode before it flips and is wrapped
 * by the lock decorator with a privilege. Two listeners registered in the constructor send the UI
 * back to this card on role changes and on safety operational mode changes. They share the
 * isNotificationComeFromWelcomeScreen and isOnWelcomeScreen flags with the run and program actions
 * and with enter and exit. A plugin can add one more menu button through addMenuItem.
 */
package com.ur.g3.mainpanels;

import com.ur.g3.expert.CalibrationSetting;
import com.ur.g3.expert.ExpertScreen;
import com.ur.i18n.TextResource;
import com.ur.polyscope.filemanager.FileTypePersistence;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.polyscope.program.ProgramModeHolder.ProgramMode;
import com.ur.polyscope.security.LockActionCreator;
import com.ur.polyscope.security.LockableRestrictedPoint;
import com.ur.polyscope.security.Privileges;
import com.ur.polyscope.security.UserRoleManager;
import com.ur.polyscope.settings.SetupPanel;
import com.ur.polyscope.viewfacade.safety.SafetyOperationalModeIndicator;
import com.ur.resources.LogoImageResource;
import com.ur.safety.SafetyOperationalModeService;
import com.ur.safety.threepositionenabling.SafetyOperationalMode;
import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;
import com.ur.swing.InterceptableAction;
import com.ur.swing.LanguageConfiguration;
import com.ur.swing.ShowScreenAction;
import com.ur.swing.ShowScreenActionImpl;
import com.ur.swing.WidgetFactory;
import com.ur.swing.aspects.UIInvokeLater;
import com.ur.swing.extensible.ExtensionPoint;
import com.ur.swing.extensible.Menu;
import com.ur.swing.extensible.MenuExtension;
import com.ur.swing.g3.GlassPaneHeaderToolBar;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;
import com.ur.view.Settings;
import com.ur.view.about.ShowAboutDialogAction;
import com.ur.view.help.HelpLoader;
import com.ur.view.polyscope.persistence.program.ProgramRootNodePersistence;
import com.ur.view.variables.VariablesServer;

import gui.polyscope.DashBoard;
import gui.tools.LanguagePack;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;

@ExtensionPoint("WelcomeScreen")
@Singleton
public class WelcomePanel extends CardPanel implements Menu {

	/**
	 * Component names that setupGUI assigns to this panel and to its four menu buttons.
	 */
	public static final String WELCOME_PANEL = "welcomePanel.WelcomePanel";
	public static final String PROGRAM_ROBOT = "programRobot.WelcomePanel";
	public static final String RUN_ROBOT = "runRobot.WelcomPanel";
	public static final String SETUP_GUI = "setupGui.WelcomPanel";
	public static final String CALIBRATE_ROBOT = "calibration.WelcomePanel";
	/**
	 * All menu buttons share this 220 by 40 preferred size, including any button added through
	 * addMenuItem, so the grid column stays even.
	 */
	public static final Dimension MENU_BUTTON_PREFERRED_SIZE = new Dimension(220, 40);
	private final FileTypePersistence filePersistence;
	private final ShowAboutDialogAction aboutDialogAction;
	private final ProgramModeHolder programModeService;
	private final CalibrationSetting calibrationSetting;
	private final Privileges privileges;
	/**
	 * Created once in the constructor. It is added to the glass-pane header toolbar on enter and
	 * removed on exit, so it shows only while this card is current.
	 */
	private final JComponent operationalModeIndicator;
	private final SafetyOperationalModeService safetyOperationalModeService;
	private final G3RunTab g3RunTab;
	private final VariablesServer variablesServer;
	private LockActionCreator decorator;
	private WidgetFactory factory;
	/**
	 * Privilege-locked expert screen action that has no button. Only the logo drag gesture invokes
	 * it, and it stays null until setFlipManager runs.
	 */
	private Action expertScreenSwitcher;
	/**
	 * Set when a logo drag passes below x 100 and cleared once the drag passes above x 300.
	 */
	private boolean expertScreenSwitcherArmed = false;
	/**
	 * The run action always sets this flag just before it flips away, and the program action sets
	 * it only in UI- or IO-driven mode. OperatorModeMonitor reads it to ignore the next mode
	 * change and clears it after every notification.
	 */
	private boolean isNotificationComeFromWelcomeScreen = false;
	/**
	 * True between enter and exit. The monitor reads it to decide whether an AUTOMATIC-to-MANUAL
	 * change should only reset the program mode.
	 */
	private boolean isOnWelcomeScreen = false;

	@Inject
	public WelcomePanel(FileTypePersistence filePersistence, ShowAboutDialogAction aboutDialogAction,
			ProgramModeHolder programModeService, CalibrationSetting calibrationSetting,
			LockActionCreator decorator, Privileges privileges, SafetyOperationalModeIndicator safetyOperationalModeIndicator,
			SafetyOperationalModeService safetyOperationalModeService, G3RunTab g3RunTab, WidgetFactory factory, VariablesServer variablesServer) {
		this.filePersistence = filePersistence;
		this.aboutDialogAction = aboutDialogAction;
		this.programModeService = programModeService;
		this.calibrationSetting = calibrationSetting;
		this.decorator = decorator;
		this.privileges = privileges;
		operationalModeIndicator = safetyOperationalModeIndicator.createIndicator();
		this.safetyOperationalModeService = safetyOperationalModeService;
		this.g3RunTab = g3RunTab;
		this.factory = factory;
		this.variablesServer = variablesServer;
		// initComponents must run first, because assignHelpIds and setupGUI use the buttons and
		// labels that it creates.
		initComponents();
		assignHelpIds();
		setupGUI();

		EventNotificationService.register(this, UserRoleManager.RoleChangeListener.class,
				new UpdateSecurityBasedOnRole());

		EventNotificationService.register(this, SafetyOperationalModeService.OperationalModeListener.class,
				new OperatorModeMonitor());
	}

	private void setupGUI() {
		this.setName(WELCOME_PANEL);
		programRobotButton.setName(PROGRAM_ROBOT);
		runProgramButton.setName(RUN_ROBOT);
		setupButton.setName(SETUP_GUI);
		calibrationButton.setName(CALIBRATE_ROBOT);

		runProgramButton.setIconTextGap(10);
		programRobotButton.setIconTextGap(10);
		setupButton.setIconTextGap(10);
		calibrationButton.setIconTextGap(10);
	}

	@Override
	public void enter(Object arg) {
		super.enter(arg);
		GlassPaneHeaderToolBar.addToToolBar(operationalModeIndicator);
		// Calibration visibility is read again on each entry, so a change to the calibration
		// setting shows the next time this card is entered.
		calibrationButtonPanel.setVisible(calibrationSetting.isCalibrationEnabled());
		isOnWelcomeScreen = true;
	}

	@Override
	public Object exit() {
		isOnWelcomeScreen = false;
		GlassPaneHeaderToolBar.removeFromToolBar(operationalModeIndicator);
		return super.exit();
	}

	/**
	 * The actions need the flip manager, so they are built here and not in the constructor. Until
	 * this method runs, the menu buttons have text but no action.
	 */
	@Override
	public void setFlipManager(FlipManager fl) {
		super.setFlipManager(fl);
		TextResource textResource = LanguagePack.getTextResource();

		// The run action sets ReadOnly mode and starts the advanced program load before it flips
		// to the PolyScope panel. The flag marks the next operational-mode notification as coming
		// from this screen.
		ShowScreenAction runProgramAction = new ShowScreenActionImpl(PolyscopePanel.class, flipManager, false) {
			@Override
			protected void performBefore() {
				isNotificationComeFromWelcomeScreen = true;
				programModeService.setMode(ProgramMode.ReadOnly);
				ProgramRootNodePersistence.performAdvancedLoadProgram(filePersistence, programModeService);
			}
		};

		runProgramAction.putValue(Action.NAME, textResource.welcomepanelRunprogram());
		// The cast to InterceptableAction lets the decorator gate the action behind the
		// RUN_PROGRAM privilege.
		runProgramButton.setAction(decorator.lockWithPrivilege((InterceptableAction) runProgramAction,
				privileges.getPrivilege(LockableRestrictedPoint.RUN_PROGRAM)));

		ShowScreenAction programRobotAction = new ShowScreenActionImpl(PolyscopePanel.class, flipManager, false) {
			@Override
			protected void performBefore() {
				// The flag is set only in UI- or IO-driven mode. In any other case, a MANUAL
				// notification that follows can still send the UI back to this card.
				if (safetyOperationalModeService.isUIDriven() || safetyOperationalModeService.isIODriven()) {
					isNotificationComeFromWelcomeScreen = true;
				}
				programModeService.setMode(ProgramMode.Editable);
			}
		};
		programRobotAction.putValue(Action.NAME, textResource.programRobot());
		programRobotButton.setAction(decorator.lockWithPrivilege((InterceptableAction) programRobotAction,
				privileges.getPrivilege(LockableRestrictedPoint.EDIT_PROGRAM)));

		// Setup and the expert screen both clear the program mode to Unknown and pass true as the
		// third constructor argument, while the PolyScope targets pass false.
		ShowScreenAction setupAction = new ShowScreenActionImpl(SetupPanel.class, flipManager, true) {
			@Override
			public void performBefore() {
				programModeService.setMode(ProgramMode.Unknown);
			}
		};

		setupAction.putValue(Action.NAME, textResource.setupRobot());
		setupButton.setAction(decorator.lockWithPrivilege((InterceptableAction) setupAction,
				privileges.getPrivilege(LockableRestrictedPoint.SETUP)));

		// Calibration reuses the PolyScope panel in Calibration mode and is gated by the same
		// EDIT_PROGRAM privilege as programming.
		ShowScreenAction calibrationAction = new ShowScreenActionImpl(PolyscopePanel.class, flipManager, false) {
			@Override
			protected void performBefore() {
				programModeService.setMode(ProgramMode.Calibration);
			}
		};
		calibrationAction.putValue(Action.NAME, textResource.calibrateRobot());
		calibrationButton.setAction(decorator.lockWithPrivilege((InterceptableAction) calibrationAction,
				privileges.getPrivilege(LockableRestrictedPoint.EDIT_PROGRAM)));

		ShowScreenAction expertScreenAction = new ShowScreenActionImpl(ExpertScreen.class, flipManager, true) {
			@Override
			public void performBefore() {
				programModeService.setMode(ProgramMode.Unknown);
			}
		};
		// This action is kept in a field and not bound to a button, because logoLabelMouseDragged
		// fires it.
		expertScreenSwitcher = decorator.lockWithPrivilege((InterceptableAction) expertScreenAction,
				privileges.getPrivilege(LockableRestrictedPoint.EXPERT));
	}

	private void assignHelpIds() {
		HelpLoader.assignHelpId(runProgramButton, "gui:welcome_runbutton");
		HelpLoader.assignHelpId(programRobotButton, "gui:welcome_programbutton");
		HelpLoader.assignHelpId(setupButton, "gui:welcome_setupbutton");
		HelpLoader.assignHelpId(about, "gui:about");
	}

	/**
	 * Changes the font family of the title, the select label and the title panel to IPAexGothic,
	 * keeping each component's style and size. initComponents calls it only when the configured
	 * language is Japanese.
	 */
	private void fixJapaneseFonts() {
		JComponent[] componentsToFix = new JComponent[] { titleLabel, selectLabel, titlePanel };
		for (JComponent component : componentsToFix) {
			component.setFont(
					new Font("IPAexGothic", component.getFont().getStyle(), component.getFont().getSize()));
		}
	}

	private JButton about;

	private JButton calibrationButton;

	private JPanel calibrationButtonPanel;

	private JPanel contentPanel;

	private JLabel titleLabel;

	private JSeparator jSeparator1;

	private JLabel logoLabel;

	private JPanel logoPanel;

	private JLabel selectLabel;
	private JPanel menuOptions;
	private JPanel spacerPanel;

	private JPanel titlePanel;

	private JPanel programButtonPanel;

	private JButton programRobotButton;

	private JButton runProgramButton;

	private JPanel runProgramPanel;

	private JPanel selectLabelPanel;

	private JButton setupButton;

	private JPanel setupButtonPanel;

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		headerPanel = new JPanel();
		titlePanel = new JPanel();
		titleLabel = new JLabel();
		jSeparator1 = new JSeparator();
		contentPanel = new JPanel();
		logoPanel = new JPanel();
		logoLabel = new JLabel();
		spacerPanel = new JPanel();
		aboutPanel = new JPanel();
		about = new JButton();
		menuOptions = new JPanel();
		selectLabelPanel = new JPanel();
		selectLabel = new JLabel();
		runProgramPanel = new JPanel();
		runProgramButton = new JButton();
		programButtonPanel = new JPanel();
		programRobotButton = new JButton();
		setupButtonPanel = new JPanel();
		setupButton = new JButton();
		calibrationButtonPanel = new JPanel();
		calibrationButton = new JButton();

		setName("WelcomeScreen"); // NOI18N
		setLayout(new BorderLayout());

		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));

		titlePanel.setFont(new Font("Dialog", Font.PLAIN, 36));

		titleLabel.setFont(new Font("Dialog", Font.BOLD, 24)); // NOI18N
		titleLabel.setText(LanguagePack.getText("PolyScope_Robot_User_Interface"));

		GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
		titlePanel.setLayout(titlePanelLayout);
		// The title is pushed to the trailing edge by a growing gap of at least 229 and is
		// followed by a fixed 65-pixel gap. Vertically it sits at the bottom of the title panel.
		titlePanelLayout.setHorizontalGroup(titlePanelLayout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, titlePanelLayout.createSequentialGroup().addContainerGap(229, Short.MAX_VALUE)
						.add(titleLabel).add(65, 65, 65)));
		titlePanelLayout.setVerticalGroup(titlePanelLayout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, titlePanelLayout.createSequentialGroup()
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(titleLabel)));

		headerPanel.add(titlePanel);
		headerPanel.add(jSeparator1);

		add(headerPanel, BorderLayout.NORTH);

		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.LINE_AXIS));

		// Puts 60 pixels of empty space above and below the logo column.
		logoPanel.setBorder(BorderFactory.createEmptyBorder(60, 0, 60, 0));
		logoPanel.setLayout(new BoxLayout(logoPanel, BoxLayout.Y_AXIS));

		logoLabel.setIcon(LogoImageResource.unirobotsLogoSmall()); // NOI18N
		logoLabel.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent evt) {
				logoLabelMouseDragged(evt);
			}
		});
		logoPanel.add(logoLabel);

		spacerPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		logoPanel.add(spacerPanel);

		about.setText(LanguagePack.getText("About"));
		about.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				aboutButtonActionPerformed(evt);
			}
		});
		aboutPanel.add(about);

		logoPanel.add(aboutPanel);

		contentPanel.add(logoPanel);

		// Six rows hold the select label and four buttons and leave one slot, which addMenuItem
		// fills.
		menuOptions.setLayout(new GridLayout(6, 1));

		selectLabelPanel.setLayout(new BorderLayout());

		selectLabel.setFont(new Font("Dialog", Font.BOLD, 18)); // NOI18N
		selectLabel.setHorizontalAlignment(SwingConstants.CENTER);
		selectLabel.setText(LanguagePack.getText("Please_select"));

		selectLabelPanel.add(selectLabel, BorderLayout.CENTER);

		// These texts apply only until setFlipManager, because setAction then takes each button's
		// text from its action NAME.
		runProgramButton.setText(LanguagePack.getText("WelcomePanel_runProgram"));
		runProgramButton.setPreferredSize(MENU_BUTTON_PREFERRED_SIZE);

		runProgramPanel.add(runProgramButton);

		programRobotButton.setText(LanguagePack.getText("Program_Robot"));
		programRobotButton.setPreferredSize(MENU_BUTTON_PREFERRED_SIZE);

		programButtonPanel.add(programRobotButton);

		setupButton.setText(LanguagePack.getText("Setup_Robot"));
		setupButton.setPreferredSize(MENU_BUTTON_PREFERRED_SIZE);

		setupButtonPanel.add(setupButton);

		calibrationButton.setText(LanguagePack.getText("Shut_Down_Robot"));
		calibrationButton.setPreferredSize(MENU_BUTTON_PREFERRED_SIZE);

		calibrationButtonPanel.add(calibrationButton);

		menuOptions.add(selectLabelPanel);
		menuOptions.add(runProgramPanel);
		menuOptions.add(programButtonPanel);
		menuOptions.add(setupButtonPanel);
		menuOptions.add(calibrationButtonPanel);

		contentPanel.add(menuOptions);

		add(contentPanel, BorderLayout.CENTER);

		if (Settings.getLanguage() == LanguageConfiguration.SupportedLanguage.jp) {
			fixJapaneseFonts();
		}
	}

	private JPanel headerPanel;

	private JPanel aboutPanel;

	/**
	 * Resets the program mode to Unknown before it shows the About dialog.
	 */
	private void aboutButtonActionPerformed(ActionEvent evt) {
		programModeService.setMode(ProgramMode.Unknown);
		aboutDialogAction.actionPerformed(evt);
	}

	/**
	 * Dragging across the logo from its left edge to far right opens the expert screen.
	 */
	private void logoLabelMouseDragged(MouseEvent evt) {
		// For example, a drag event at x 80 arms the switcher, and a later event at x 320 fires
		// the expert action once and disarms it. A drag that starts at x 150 and reaches 320 was
		// never armed, so it only disarms. Positions from 100 to 300 leave the flag as it is.
		if (evt.getX() < 100) {
			expertScreenSwitcherArmed = true;
		}
		if (evt.getX() > 300 && expertScreenSwitcherArmed) {
			expertScreenSwitcher.actionPerformed(null);
			expertScreenSwitcherArmed = false;
		} else if (evt.getX() > 300) {
			expertScreenSwitcherArmed = false;
		}

	}

	/**
	 * Any role change returns the UI to this card and clears the variables server, whatever the
	 * new role is.
	 */
	private final class UpdateSecurityBasedOnRole implements UserRoleManager.RoleChangeListener {
		@Override
		public void roleChanged(UserRoleManager.UserRole userRole) {

			switchToWelcomeScreen();

			variablesServer.clear();
		}
	}

	private final class OperatorModeMonitor implements SafetyOperationalModeService.OperationalModeListener {
		@Override
		public void modeChanged(SafetyOperationalMode oldValue, SafetyOperationalMode newValue) {
			// In AUTOMATIC mode the UI returns to this card unless the run tab is open and control
			// is IO-driven. For example, in the run tab under IO control the user stays there,
			// while under UI control, or on any other screen, the UI resets.
			if (newValue == SafetyOperationalMode.AUTOMATIC) {
				boolean isInRunTab = g3RunTab.isInG3RunTab();
				boolean stayInRunTab = isInRunTab && safetyOperationalModeService.isIODriven();
				if (!stayInRunTab) {
					switchToWelcomeScreen();
				}
			} else if (newValue == SafetyOperationalMode.MANUAL && !isNotificationComeFromWelcomeScreen
					&& oldValue != SafetyOperationalMode.AUTOMATIC) {
				switchToWelcomeScreen();
			} else if (isOnWelcomeScreen && !isNotificationComeFromWelcomeScreen
					&& oldValue == SafetyOperationalMode.AUTOMATIC && newValue == SafetyOperationalMode.MANUAL) {
				programModeService.setModeAndNotify(ProgramMode.Unknown);
			}

			// Cleared after every notification, so each set of the flag covers exactly one mode
			// change.
			isNotificationComeFromWelcomeScreen = false;
		}
	}

	@UIInvokeLater
	private void switchToWelcomeScreen() {
		flipManager.resetAll();
		programModeService.setMode(ProgramMode.Unknown);
		switchTo(WelcomePanel.class);
		DashBoard.setProgram(null);
	}

	@Override
	public void addMenuItem(MenuExtension.MenuContribution menuContribution) {
		Log.info("Binding: " + menuContribution);
		menuOptions.removeAll();
		menuOptions.setLayout(new GridLayout(6, 1));
		JButton button = factory.createButton(menuContribution.contribution);
		button.setPreferredSize(MENU_BUTTON_PREFERRED_SIZE);
		button.setIconTextGap(10);
		JPanel panel = new JPanel();
		panel.add(button);
		// The contributed button must have an action, and that action's HelpId value must be a
		// String or null, or the cast fails.
		HelpLoader.assignHelpId(button, (String) button.getAction().getValue("HelpId"));
		menuOptions.add(selectLabelPanel);
		menuOptions.add(runProgramPanel);
		menuOptions.add(programButtonPanel);
		menuOptions.add(setupButtonPanel);
		menuOptions.add(panel);
		menuOptions.add(calibrationButtonPanel);
		menuOptions.invalidate();
	}
}
