/*
 * Builds the run screen: a logo across the top, a left column with the program name, program
 * state, contributed components and an auto-start line, and a right column with a sorted table of
 * variables. enter subscribes to program, robot state, program state and variable display events
 * and refreshes the labels; exit hides the contributions and removes those subscriptions, so the
 * labels only follow events between the two calls. Contributions from addComponent are kept sorted
 * by priority, and the left column is rebuilt each time one is added. Label text passes through
 * formatLine, which wraps it as a level-one HTML heading.
 */
package com.ur.g3.mainpanels;

import com.ur.i18n.TextResource;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.polyscope.defaultprogram.api.DefaultProgramAPI;
import com.ur.polyscope.program.ProgramStateListener;
import com.ur.polyscope.program.monitor.ProgramState;
import com.ur.polyscope.viewfacade.program.ProgramEventListener;
import com.ur.resources.LogoImageResource;
import com.ur.swing.SwingUtil;
import com.ur.swing.URFingerDragScrollMouseListener;
import com.ur.swing.extensible.ExtensionPoint;
import com.ur.swing.extensible.VerticalPlacement;
import com.ur.swing.extensible.VerticalPlacementExtension.PlacementContribution;
import com.ur.util.event.EventManager;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.Subscription;
import com.ur.util.swing.HTML;
import com.ur.view.help.HelpLoader;
import com.ur.view.hmc.ControllerRPC;
import com.ur.view.hmc.ControllerSocketSender;
import com.ur.view.variables.VariableDisplayStrategy;
import com.ur.view.variables.VariablesServer;

import gui.polyscope.DashBoard;
import gui.polyscope.RunPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Run tab showing the program status, contributed components and the variables.
 */
@Singleton
@ExtensionPoint("RunScreen")
public class G3RunTab extends JPanel implements
	RunPanel,
	VerticalPlacement,
	RobotStateListener,
	ProgramStateListener,
	VariablesServer.VariablesDisplayEventListener
	{
	/**
	 * Longer program names are cut to this many characters and get the suffix below.
	 */
	public static final int MAX_PROGRAM_NAME_LENGTH = 13;
	public static final String PROGRAM_NAME_TRUNCATE_SUFFIX = " ...";

	private final EventManager eventManager;
	private final TextResource textResource;
	private final ControllerRPC controllerRPC;
	private final VariablesServer variablesServer;
	private final VariableDisplayStrategy variableDisplayStrategy;
	
	/**
	 * Kept in ascending priority order by addComponent; enter and exit show and hide these
	 * components.
	 */
	private ArrayList<PlacementContribution> contributionList = new ArrayList<PlacementContribution>();
	private DefaultProgramAPI defaultProgramAPI;
	/**
	 * Starts as Subscription.NULL so exit can call dispose even if enter has not run.
	 */
	private Subscription programEventSubscription = Subscription.NULL;

	/**
	 * True from the end of enter until exit.
	 */
	private boolean isInRunTab = false;
	
	private JLabel autoStartEnabled;

	@Inject
	G3RunTab (DefaultProgramAPI defaultProgramAPI,
			EventManager eventManager,
			TextResource textResource,
			ControllerRPC controllerRPC,
			VariablesServer variablesServer,
			VariableDisplayStrategy variableDisplayStrategy) {
		this.defaultProgramAPI = defaultProgramAPI;
		this.eventManager = eventManager;
		this.textResource = textResource;
		this.controllerRPC = controllerRPC;
		this.variablesServer = variablesServer;
		this.variableDisplayStrategy = variableDisplayStrategy;
		
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		// Must run before assignHelpIds and before any addComponent call, since both use the
		// panels and labels it creates.
		initComponents();
		new URFingerDragScrollMouseListener(variablesList);
		assignHelpIds();
	}

	/**
	 * Assign help IDs to the status and variables panels.
	 */
	private void assignHelpIds() {
		HelpLoader.assignHelpId(liveStatusInformation, "gui:runtab");
		HelpLoader.assignHelpId(variablesPanel, "gui:variablestab");
	}

	public void addComponent(final PlacementContribution placementContribution) {
		contributionList.add(placementContribution);
		// Lower priority values come first; with priorities 5 and 2, the component with 2 is
		// placed above the one with 5.
		Collections.sort(contributionList, new Comparator<PlacementContribution>() {
			public int compare(PlacementContribution first, PlacementContribution second) {
				return first.getPriority() - second.getPriority();
			}
		});
		// The panel is cleared and refilled because the RELATIVE row places each component below
		// the last one added, so insertion order is display order.
		liveStatusInformation.removeAll();
		// One constraints object can be reused for every add because GridBagLayout stores a copy
		// per component.
		GridBagConstraints gbc = new GridBagConstraints(
				0, GridBagConstraints.RELATIVE, 
				1, 1, 
				1, 1, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
				new Insets(0, 0, 0, 0), 0, 0);
		liveStatusInformation.add(programNameLabel, gbc);
		liveStatusInformation.add(statusLabel, gbc);

		for(PlacementContribution each : contributionList) {
			liveStatusInformation.add(each.getComponent(),gbc);
		}
		// The auto-start line is always added last, below every contribution.
		liveStatusInformation.add(autoStartEnabled,gbc);
	}

	public void enter(Object arg) {
		controllerRPC.setRealRobotBlocking();
		ControllerSocketSender.sendSetSpeed(1.0);
		programEventSubscription = eventManager.addStrongListener(ProgramEventListener.class, new ProgramEventListener.Template() {
			@Override
			public void onPostNewProgram() {
				// Waits until the label is updated on the Swing event thread before the event
				// handler returns.
				SwingUtil.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						if(DashBoard.getProgram() == null) {
							writeProgramName("");
						} else {
							updateCurrentProgramName();
						}
					}
				});
			}
		});
		EventNotificationService.register(this, RobotStateListener.class, this);
		EventNotificationService.register(this, ProgramStateListener.class, this);
		EventNotificationService.register(this, VariablesServer.VariablesDisplayEventListener.class, this);

		// Name and state are read directly here because events from before enter registered the
		// listeners were not received.
		updateCurrentProgramName();
		programStateWrite(DashBoard.getProgramState());
		isInRunTab = true;
		
		
		for(PlacementContribution each : contributionList) {
			each.getComponent().setVisible(true);
		}

		variablesServer.updateModels();
	}

	private void updateCurrentProgramName() {
		writeProgramName(getCurrentProgramName());
	}

	private String getCurrentProgramName() {
		// Example: a 20 character name becomes its first 13 characters plus " ...", 17 characters
		// in all; a name of exactly 13 stays unchanged.
		String name = DashBoard.getProgram() == null ? "" : DashBoard.getProgram().getName();
		if(name.length() > MAX_PROGRAM_NAME_LENGTH) {
			name = name.substring(0, MAX_PROGRAM_NAME_LENGTH)+PROGRAM_NAME_TRUNCATE_SUFFIX;
		}
		return name;
	}

	public Object exit() {
		for(PlacementContribution each : contributionList) {
			each.getComponent().setVisible(false);
		}
		
		// Undoes each registration made in enter, so later events no longer update this panel.
		programEventSubscription.dispose();
		EventNotificationService.unregister(this, RobotStateListener.class);
		EventNotificationService.unregister(this, ProgramStateListener.class);
		EventNotificationService.unregister(this, VariablesServer.VariablesDisplayEventListener.class);
		isInRunTab = false;

		return null;
	}

	/**
	 * Called only on robot state updates, so until the first update the line shows the text built
	 * with an empty argument in initStatusPanel.
	 */
	private void updateAutoStartText() {
		if (defaultProgramAPI.isAutoStartProgramConfigured()) {
			autoStartEnabled.setVisible(true);
			if (defaultProgramAPI.isAutoStartProgramEnabled()) {
				autoStartEnabled.setText(formatLine(textResource.AutoProgramStart(textResource.Enabled())));
			} else {
				autoStartEnabled.setText(formatLine(textResource.AutoProgramStart(textResource.Disabled())));
			}
		} else {
			autoStartEnabled.setVisible(false);
		}
	}

	private void programStateWrite(ProgramState newState) {
		// Any state other than PLAYING or PAUSED, including null, is shown as stopped.
		String status = textResource.programStatusStopped();
		if (newState == ProgramState.PLAYING) {
			status = textResource.programStatusRunning();
		} else if (newState == ProgramState.PAUSED) {
			status = textResource.programStatusPaused();
		}
		statusLabel.setText(formatLine(status));
	}

	public void programStateChanged(ProgramState oldState, ProgramState newState) {
		programStateWrite(newState);
		// The name is refreshed on each state change as well as on new program events.
		updateCurrentProgramName();
	}

	public void updateRobotState(RobotState robotState) {
		updateAutoStartText();
	}

	public boolean isInG3RunTab() {
		return isInRunTab;
	}

	private JPanel logoPanel;

	private JPanel liveStatusInformation;
	private JLabel programNameLabel;
	private JLabel statusLabel;

	private JPanel variablesPanel;
	private JTable variablesList;

	private void initComponents() {

		initLogoPanel();
		initVariablesPanel();
		initStatusPanel();

		setLayout(new GridBagLayout());
		// The logo row spans both columns and takes no extra height; the status and variables
		// columns split the width evenly and take all remaining height.
		add(logoPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(liveStatusInformation, new GridBagConstraints(0, 1, 1, 1, 0.5, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(variablesPanel, new GridBagConstraints(1, 1, 1, 1, 0.5, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	private void initStatusPanel() {
		programNameLabel = new JLabel(formatLine(textResource.programLargeLabel()));
		statusLabel = new JLabel(formatLine(textResource.programStatusStopped()));
		autoStartEnabled = new JLabel(formatLine(textResource.AutoProgramStart("")));
		liveStatusInformation = new JPanel();
		liveStatusInformation.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints(
				0, GridBagConstraints.RELATIVE, 
				1, 1, 
				1, 1, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
				new Insets(0, 0, 0, 0), 0, 0);
		liveStatusInformation.add(programNameLabel, gbc);
		liveStatusInformation.add(statusLabel, gbc);
		// Same order as in addComponent, without contributions, which are only added there.
		liveStatusInformation.add(autoStartEnabled,gbc);
	}
	
	private void initLogoPanel(){
		logoPanel = new JPanel();
		JLabel logoLabel = new JLabel();
		logoLabel.setIcon(LogoImageResource.unirobotsLogoSmall());
		logoPanel.add(logoLabel);
	}
	private void initVariablesPanel(){
		variablesPanel = new JPanel();
		JLabel variablesLabel = new JLabel();
		JScrollPane variablesScrollPane = new JScrollPane();
		variablesList = new JTable();

		variablesList.setModel(new VariablesServer.DefaultVariablesTableModel(textResource));
		variablesList.setShowGrid(false);
		variablesList.setAutoCreateRowSorter(true);
		// Toggling a column that is not yet sorted makes the sort ascending.
		variablesList.getRowSorter().toggleSortOrder(0); // sort by the first column
		
		variablesPanel.setLayout(new BorderLayout());

		variablesLabel.setText(textResource.Variables()); 
		variablesPanel.add(variablesLabel, BorderLayout.NORTH);

		variablesScrollPane.setViewportView(variablesList); 
		variablesPanel.add(variablesScrollPane, BorderLayout.CENTER);
	}

	private void writeProgramName(String programName) {
		programNameLabel.setText(formatLine(textResource.programName(programName)));
	}
	
	private String formatLine(String text){
		// The text passes through HTML.unHtml before it is wrapped as a level-one heading inside
		// an HTML label text.
		text = HTML.unHtml(text);
		return HTML.html(HTML.h1(text));
	}

	@Override
	public void variablesDisplayChanged(Map<String, String> variablesMap) {
		// The cast below depends on initVariablesPanel having set a DefaultVariablesTableModel; a
		// table model of another type would throw ClassCastException here.
		Map<String, String> actualMap = variableDisplayStrategy.filterVariables(variablesMap, true);
		((VariablesServer.DefaultVariablesTableModel)(variablesList.getModel())).setVariables(actualMap);
	}
}
