// Stand-in for the host platform's in-screen flip managers' common part: moves beyond their cards go to the parent card.
package com.ur.swing.flippable;

import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;

interface NestedFlipManager extends FlipManager {

    CardPanel cardParent();

    default boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> type) {
        return cardParent().stackCurrentCardAndSwitchTo(type, null);
    }

    default boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> type, Object state) {
        return cardParent().stackCurrentCardAndSwitchTo(type, state);
    }

    default void navigateBack() {
        cardParent().navigateBack();
    }

    default boolean canReset() {
        return true;
    }

    default void resetAll() {
    }
}
