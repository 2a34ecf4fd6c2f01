/*
 * Supplies the main view's card panels as a fixed list of card classes and a map from card classes
 * to replacement classes. The map merges every injected CardPanelMappedContribution, after
 * ExtensionPointUtil.reduce, and then adds the two navigate-back wrappers declared here.
 */
package com.ur.g3.mainpanels;

import com.ur.g3.expert.ExpertScreen;
import com.ur.move.MoveTab;
import com.ur.move.poseeditor.G3PoseEditorPanel;
import com.ur.polyscope.oldinitializerobot.RobotInitializationPanel;
import com.ur.swing.CardPanel;
import com.ur.swing.CardPanelMappedContribution;
import com.ur.swing.card.NavigateBackWrapper;
import com.ur.view.geometric.feature.G3PlaneTeachWizardCardPanel;
import com.ur.view.geometric.feature.G3PlaneTeachWizardPanelWrapper;
import com.ur.view.gui.ExtensionPointUtil;
import com.ur.view.serialnumber.G3SerialNumberScreen;

import gui.controllerinterface.RobotPositionVerificationPanel;
import gui.main.G3OnScreenFileEditor;
import gui.main.MainPanel;
import gui.main.RecoveryMovePanel;
import gui.polyscope.setup.RobotMountingTab;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.swing.JComponent;

/**
 *  The "Main" view of polyscope card contributions.
 */
public class MainCardPanelContributions implements MainPanel.CardPanelContribution {
    private final Set<CardPanelMappedContribution> contributionSet;

    @Inject
    public MainCardPanelContributions(Set<CardPanelMappedContribution> contributionSet) {
        // The set is reduced once here and kept for every later call to getMappedContributions.
        this.contributionSet = ExtensionPointUtil.reduce(contributionSet);
    }

	@Override
	public List<Class<? extends CardPanel>> getCardPanelContributions() {
		// Arrays.asList returns a fixed-size list, so callers cannot add or remove cards.
		return Arrays.asList(
			    // Basic panels
			    WelcomePanel.class,
			    PolyscopePanel.class,
			    RobotInitializationPanel.class,
			
			    // Provided cards
			    ExpertScreen.class,
			    G3OnScreenFileEditor.class,
			    LoggerScreen.class,
			    G3SerialNumberScreen.class,
			    G3PoseEditorPanel.class,
			    RobotPositionVerificationPanel.class,
			    G3PlaneTeachWizardCardPanel.class,
			    G3PlaneTeachWizardPanelWrapper.class
		);
	}

	@Override
	public Map<Class<? extends CardPanel>, Class<? extends CardPanel>> getMappedContributions() {
		// A new map is built on each call through an anonymous HashMap subclass with an instance
		// initializer. Contributions are merged in the set's iteration order, so when two
		// contributions give the same key the later one wins, and the two puts below run last and
		// override any contributed entry for their keys.
		return new HashMap<Class<? extends CardPanel>, Class<? extends CardPanel>>() {{
			for (CardPanelMappedContribution each : contributionSet) {
				putAll(each.mappedContribution());
			}
	        
	        // GUI EXTENSIONS for cards
	        put(RecoveryMovePanel.class, RecoveryMovePanelWithNavigateBack.class);
	        put(RobotMountingTab.class, RobotMountingWithNavigateBack.class);
		}};
	}

	/**
	 * Wraps the move tab, passing the injected RecoveryMovePanel as the only extra component.
	 */
	public static class RecoveryMovePanelWithNavigateBack extends NavigateBackWrapper {
	    @Inject
	    public RecoveryMovePanelWithNavigateBack(MoveTab moveTab, RecoveryMovePanel recoveryMovePanel) {
	        super(moveTab, new JComponent[]{recoveryMovePanel});
	    }
	}
	
    /**
     * Wraps the mounting tab itself and passes an empty component array.
     */
    public static class RobotMountingWithNavigateBack extends NavigateBackWrapper {
    	
    	@Inject
        public RobotMountingWithNavigateBack(RobotMountingTab robotMountingTab) {
            super(robotMountingTab, new JComponent[0]);
        }
	}
}
