// Stand-in for the host platform's in-screen card switcher; moves beyond its cards go to its parent's FlipManager.
package com.ur.swing.flippable;

import com.ur.swing.CardPanel;

import java.awt.CardLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

public class FlippablePanel extends JPanel implements NestedFlipManager {
    private final Map<Class<? extends CardPanel>, CardPanel> cards = new LinkedHashMap<>();
    private CardPanel parent = new CardPanel();
    private CardPanel current;

    public FlippablePanel() {
        super(new CardLayout());
    }

    public void setCardParent(CardPanel parent) {
        this.parent = parent;
    }

    public void addCardPanel(CardPanel card) {
        addCardPanel(card.getClass(), card);
    }

    public void addCardPanel(Class<? extends CardPanel> type, CardPanel card) {
        cards.put(type, card);
        card.setFlipManager(this);
        add(card, type.getName());
    }

    public void enterActiveChild(Object arg) {
        if (current != null) {
            current.enter(arg);
        }
    }

    public void exitActiveChild() {
        if (current != null) {
            current.exit();
        }
    }

    @Override
    public boolean switchTo(Class<? extends CardPanel> type) {
        return switchTo(type, null);
    }

    public boolean switchTo(Class<? extends CardPanel> type, Object arg) {
        CardPanel card = cards.get(type);
        if (card == null) {
            return parent.switchTo(type);
        }
        if (current != null) {
            current.exit();
        }
        current = card;
        ((CardLayout) getLayout()).show(this, type.getName());
        card.enter(arg);
        return true;
    }

    public CardPanel cardParent() {
        return parent;
    }

    public CardPanel getCurrentCard() {
        return current;
    }
}
