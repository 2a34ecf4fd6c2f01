// Stand-in for the host platform's card switching contract.
package com.ur.swing;

public interface FlipManager {

    boolean switchTo(Class<? extends CardPanel> type);

    boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> type);

    boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> type, Object state);

    void navigateBack();

    boolean canReset();

    void resetAll();

    CardPanel getCurrentCard();

    /** Does nothing; subclasses override what they forward. */
    class DummyFlipManager implements FlipManager {
        public boolean switchTo(Class<? extends CardPanel> type) {
            return false;
        }

        public boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> type) {
            return false;
        }

        public boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> type, Object state) {
            return false;
        }

        public void navigateBack() {
        }

        public boolean canReset() {
            return false;
        }

        public void resetAll() {
        }

        public CardPanel getCurrentCard() {
            return null;
        }
    }
}
