// Stand-in for the host platform's definition of a setting panel and the button that shows it (no title: the default panel).
package com.ur.swing.platform;

import com.ur.swing.CardPanel;

public class ActionPanelDefinition {
    private final String title;
    private final String actionName;
    private final CardPanel cardPanel;

    public ActionPanelDefinition(String title, String actionName, CardPanel cardPanel) {
        this.title = title;
        this.actionName = actionName;
        this.cardPanel = cardPanel;
    }

    public String getTitle() {
        return title;
    }

    public String getActionName() {
        return actionName;
    }

    public CardPanel getCardPanel() {
        return cardPanel;
    }
}
