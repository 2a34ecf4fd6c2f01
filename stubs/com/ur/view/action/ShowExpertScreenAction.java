// Stand-in for the host platform's action that opens the screen chosen from the expert screen; the host gives it a flip manager.
package com.ur.view.action;

import com.ur.swing.card.SetFlipManager;

import javax.swing.Action;

public interface ShowExpertScreenAction extends Action, SetFlipManager {
}
