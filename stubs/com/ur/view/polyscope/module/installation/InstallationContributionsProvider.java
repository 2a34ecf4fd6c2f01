// Stand-in for the host platform's register of cards contributed to the installation tab: each
// CardPanelMappedContribution for "installation" maps a node's user object (a card class) to the class shown.
package com.ur.view.polyscope.module.installation;

import com.ur.injection.Builder;
import com.ur.swing.CardPanel;
import com.ur.swing.CardPanelMappedContribution;
import com.ur.swing.flippable.FlippablePanel;
import com.ur.view.gui.ExtensionPointUtil;

import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class InstallationContributionsProvider {
    private final Builder builder;
    private final Set<CardPanelMappedContribution> contributions;

    @Inject
    public InstallationContributionsProvider(Builder builder, Set<CardPanelMappedContribution> contributions) {
        this.builder = builder;
        this.contributions = ExtensionPointUtil.reduce("installation", contributions);
    }

    /** The card class a node's user object leads to, or null for a built-in node. */
    @SuppressWarnings("unchecked")
    public Class<? extends CardPanel> getCardTypeFrom(Object userObject) {
        for (CardPanelMappedContribution each : contributions) {
            if (each.mappedContribution().containsKey(userObject)) {
                return (Class<? extends CardPanel>) userObject;
            }
        }
        return null;
    }

    public void registerCardPanels(FlippablePanel flippablePanel) {
        for (CardPanelMappedContribution each : contributions) {
            for (Map.Entry<Class<? extends CardPanel>, Class<? extends CardPanel>> entry : each.mappedContribution().entrySet()) {
                flippablePanel.addCardPanel(entry.getKey(), builder.get(entry.getValue()));
            }
        }
    }
}
