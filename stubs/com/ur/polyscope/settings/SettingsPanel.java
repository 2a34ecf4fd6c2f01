// Stand-in for the host platform's setup screen content that the plug-in supplies.
package com.ur.polyscope.settings;

import com.ur.swing.CardPanel;

public abstract class SettingsPanel extends CardPanel {
}
