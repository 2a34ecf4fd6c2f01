// Stand-in for the host platform's contribution mapping a card class to the class that shows it.
package com.ur.swing;

import java.util.Map;

public interface CardPanelMappedContribution {
    Map<Class<? extends CardPanel>, Class<? extends CardPanel>> mappedContribution();
}
