// Stand-in for the host platform's tabbed card switcher: exits the old tab, enters the new, tells its listeners.
package com.ur.swing.flippable;

import com.ur.swing.CardChangedListener;
import com.ur.swing.CardPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

public class FlippableTabbedPanel extends JTabbedPane implements NestedFlipManager {
    private final List<CardPanel> cards = new ArrayList<>();
    private final List<CardChangedListener> listeners = new ArrayList<>();
    private CardPanel parent = new CardPanel();
    private CardPanel current;
    private boolean active;

    public FlippableTabbedPanel() {
        addChangeListener(e -> selectionChanged());
    }

    public void setCardParent(CardPanel parent) {
        this.parent = parent;
    }

    public void addCardChangedListener(CardChangedListener listener) {
        listeners.add(listener);
    }

    public void addCardPanel(CardPanel card, String title) {
        addInvisibleCardPanel(card);
        addTab(title, card);
    }

    public void addInvisibleCardPanel(CardPanel card) {
        cards.add(card);
        card.setFlipManager(this);
    }

    public void showCardPanelTab(CardPanel card, int index, String title) {
        int at = indexOfComponent(card);
        if (at == index) {
            setTitleAt(at, title);
            return;
        }
        if (at >= 0) {
            remove(at);
        }
        insertTab(title, null, card, null, Math.min(index, getTabCount()));
    }

    public void hideCardPanelTab(CardPanel card) {
        int at = indexOfComponent(card);
        if (at >= 0) {
            remove(at);
        }
    }

    public void enterActiveChild(Object arg) {
        active = true;
        current = (CardPanel) getSelectedComponent();
        if (current != null) {
            current.enter(arg);
            tellListeners(current);
        }
    }

    public void exitActiveChild() {
        if (current != null) {
            current.exit();
        }
        active = false;
    }

    private void selectionChanged() {
        CardPanel selected = (CardPanel) getSelectedComponent();
        if (selected == current) {
            return;
        }
        CardPanel previous = current;
        // The new card is current before the old one exits, so the old one sees it has been left.
        current = selected;
        if (active && previous != null) {
            previous.exit();
        }
        if (selected == null) {
            return;
        }
        if (active) {
            selected.enter(null);
        }
        tellListeners(selected);
    }

    private void tellListeners(CardPanel selected) {
        for (CardChangedListener each : new ArrayList<>(listeners)) {
            each.cardSelected(selected.getClass());
        }
    }

    @Override
    public boolean switchTo(Class<? extends CardPanel> type) {
        for (CardPanel each : cards) {
            if (type.isInstance(each) && indexOfComponent(each) >= 0) {
                // A switch to the selected card makes no selection change, so its listeners are told again here.
                if (each == getSelectedComponent()) {
                    tellListeners(each);
                }
                setSelectedComponent(each);
                return true;
            }
        }
        return parent.switchTo(type);
    }

    public CardPanel cardParent() {
        return parent;
    }

    public CardPanel getCurrentCard() {
        return current;
    }
}
