// Stand-in for the host platform's contract of a tree node that leads to a card.
package com.ur.swing.card;

import com.ur.swing.CardPanel;

public interface GetCardClass {
    Class<? extends CardPanel> getCardClass();
}
