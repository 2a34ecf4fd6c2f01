/*
 * Chooses the first screen shown at startup. When the default-program API asks for a program to
 * load on startup, it loads that program, puts the program mode in ReadOnly and shows the
 * PolyScope panel. Otherwise it shows the welcome panel, and if the robot identification is not
 * yet specified, it stacks the serial-number screen on top of it.
 */
package com.ur.g3.mainpanels;

import com.ur.polyscope.defaultprogram.api.DefaultProgramAPI;
import com.ur.polyscope.defaultprogram.api.LoadProgramOnStartup;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.view.serialnumber.G3SerialNumberScreen;
import com.ur.view.serialnumber.RobotIdentificationSpecification;

import gui.main.MainPanel;
import gui.main.OnStartup;

import javax.inject.Inject;

public class SelectStartScreen implements OnStartup {
	private final ProgramModeHolder programModeService;
	private final MainPanel panel;
	private final LoadProgramOnStartup loadProgramOnStartup;
	private DefaultProgramAPI defaultProgramAPI;
	private RobotIdentificationSpecification robotIdentificationSpecification;

	@Inject
	protected SelectStartScreen(DefaultProgramAPI defaultProgramAPI, ProgramModeHolder programModeService,
			MainPanel panel, RobotIdentificationSpecification robotIdentificationSpecification,
			LoadProgramOnStartup loadProgramOnStartup) {
		this.defaultProgramAPI = defaultProgramAPI;
		this.programModeService = programModeService;
		this.panel = panel;
		this.robotIdentificationSpecification = robotIdentificationSpecification;
		this.loadProgramOnStartup = loadProgramOnStartup;
	}

	public void run() {
		if (defaultProgramAPI.isLoadProgramOnStartup()) {
			loadProgramOnStartup.load();
			// The mode is set after the load, so the program that was just loaded opens read-only
			// when the PolyScope panel appears.
			programModeService.setMode(ProgramModeHolder.ProgramMode.ReadOnly);
			panel.switchTo(PolyscopePanel.class);
		} else {
			panel.switchTo(WelcomePanel.class);
			// The welcome card is made current first, so the serial-number screen is stacked above
			// it and not above whatever card was showing before.
			if (!robotIdentificationSpecification.isSpecified()) {
				panel.stackCurrentCardAndSwitchTo(G3SerialNumberScreen.class);
			}

		}
	}
}
